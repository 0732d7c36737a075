/*
 * Shows a full-screen splash logo while it works out which route to open, then navigates there
 * once. On first composition it logs a guest id. It then zips a three-second timer with a route
 * lookup driven by the membership entry type. Guests are routed by whether any areas exist. Authed
 * members are verified first, with the authentication refreshed beforehand if it has expired, and
 * then get the same area check. Every Rx subscription goes into one CompositeDisposable that is
 * disposed when the page leaves composition. A saved flag makes a later return to this page finish
 * the activity.
 */
package jp.co.telvabex.presenter.page.route

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.R
import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.LightColor
import jp.co.telvabex.usecase.AnalyticsEvent
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import timber.log.Timber

@Composable
fun LauncherPage(navController: NavController, model: LauncherPageViewModel = viewModel()) {
    val coroutineScope = rememberCoroutineScope()
    // Collecting every subscription here lets the DisposableEffect below cancel the pending timer
    // and lookups together.
    val disposable = remember { CompositeDisposable() }
    // This is null when the context is not an Activity, and then the finish call below does
    // nothing.
    val activity = LocalContext.current as? Activity
    // The splash stays at the bottom of the back stack: back to it after it has led on leaves the app
    val hasLedOn = rememberSaveable { mutableStateOf(false) }

    LaunchedEffect(true) {
        // The flag lives in saved state, so re-entering this page after navigating away skips the
        // lookup entirely.
        if (hasLedOn.value) {
            activity?.finish()
            return@LaunchedEffect
        }
        // The error callback is empty, so a failure here only loses the log line.
        model.printInternal()
            .subscribe({ id -> Timber.d("launcher: guest id: $id") }, {})
            .addTo(disposable)

        // The splash stays visible for at least three seconds before navigating
        Single.zip(
            Single.timer(3, TimeUnit.SECONDS),
            model.membershipEntry().flatMap { entry ->
                when (entry.value as EntryType?) {
                    // Guests skip member verification, and the GuestSplash event is sent each time
                    // the area check emits. For example, areas present and no pending notification
                    // type gives "tab/home".
                    EntryType.GUEST -> model.hasAreas().map { hasAreas ->
                        model.trackGuestEvent(AnalyticsEvent.Guest.GuestSplash)
                            .subscribe()
                            .addTo(disposable)

                        if (hasAreas) {
                            if (store.state.notificationNewsType != null) "tab/notification" else "tab/home"
                        } else "area/address"
                    }
                    // If the non-expired branch fails, the outer onErrorReturn turns the error
                    // into "entry".
                    EntryType.AUTHED -> when (model.isExpiredAuthentication()) {
                        false -> model.verifyAuthedMember()
                            .flatMap { model.hasAreas() }
                            .map {
                                if (it) {
                                    if (store.state.notificationNewsType != null) "tab/notification" else "tab/home"
                                } else {
                                    "entry"
                                }
                            }
                        // Here any failure, whether in the refresh, the verification or the area
                        // check, routes to "auth/phone_number" instead.
                        true -> model.refreshAuthentication()
                            .flatMap { model.verifyAuthedMember() }
                            .flatMap { model.hasAreas() }
                            .map {
                                if (it) {
                                    if (store.state.notificationNewsType != null) "tab/notification" else "tab/home"
                                } else {
                                    "entry"
                                }
                            }
                            .onErrorReturn { "auth/phone_number" }
                    }
                    else -> Single.just("entry")
                }
            }
                .doOnError { Timber.e(it) }
                .onErrorReturn { "entry" }
        ) { _, route -> route }
            .subscribe({ route ->
                coroutineScope.launch {
                    // Setting the flag and navigating happen in the composition's coroutine scope
                    // rather than directly on the Rx thread that emitted the route.
                    hasLedOn.value = true
                    navController.navigate(route)
                }
            }) {
                // This fallback runs directly in the Rx error callback, without going through the
                // coroutine scope.
                hasLedOn.value = true
                navController.navigate("entry")
            }
            .addTo(disposable)
    }

    DisposableEffect(true) {
        onDispose {
            // Disposing stops a pending timer or lookup, so no navigation fires after the page has
            // gone.
            disposable.dispose()
        }
    }

    Column (
        modifier = Modifier
            .background(LightColor)
            .fillMaxWidth()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The logo is fixed at 252dp wide and centred on the LightColor background.
        Image(
            painter = painterResource(id = R.drawable.logo_splash),
            contentDescription = "splash logo",
            modifier = Modifier.width(252.dp)
        )
    }
}
