/*
 * Shows a screen of notification toggles backed by a remembered State. On first composition it
 * dispatches a loading action, fetches the push notice settings through the view model, clears
 * loading when the request ends, and stores the result in State. Each of three notification types
 * renders a titled row with a Switch whose checked value is read from that State. Switch changes
 * go to a handler object built from the type, State, model and a shared CompositeDisposable. That
 * disposable collects the fetch subscription and is disposed when the page leaves composition.
 */
package jp.co.telvabex.presenter.page.route.settings.notification

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.PaddingValues
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

/**
 * The State survives recomposition but not leaving composition, so each new entry into the page
 * starts from a fresh State until the fetch fills it.
 */
@Composable
private fun rememberState(): State {
    return remember {
        State()
    }
}

/**
 * 通知設定
 */
@Composable
fun NotificationSettingPage(
    navController: NavController,
    model: NotificationSettingPageViewModel = viewModel(),
    values: PaddingValues? = null
) {
    val context = LocalContext.current
    val state = rememberState()
    // Dispose
    val disposable = remember { CompositeDisposable() }

    // Load the current push notification settings once
    LaunchedEffect(true) {
        // SetLoading is dispatched before subscribing, and doOnEvent dispatches ClearLoading
        // whether the fetch succeeds or fails, so an error still clears loading before handleError
        // runs.
        store.dispatch(Action.SetLoading)
        model.fetchPushNotice()
            .doOnEvent() { response, error -> store.dispatch(Action.ClearLoading) }
            .subscribe(
                { ncdc -> state.noticeConfig = ncdc },
                { e -> model.handleError(e) }
            )
            .addTo(disposable)
    }

    // Keyed on a constant, so onDispose runs only once, when the page leaves composition,
    // disposing the fetch and anything else added to the same disposable, which is also handed to
    // each switch handler.
    DisposableEffect(true) {
        onDispose {
            disposable.dispose()
        }
    }

    // Outer padding is applied only when values is given; with null the Scaffold gets a plain
    // Modifier.
    Scaffold(
        modifier = (values?. let{ Modifier.padding(it) }) ?: Modifier,
        topBar = {
            DefaultTopAppBar(
                "お知らせ通知",
                navController
            )
        },
        content = { contentPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(contentPadding),
                contentAlignment = Alignment.TopCenter
            ) {
                // The list scrolls vertically, so the rows stay reachable when the screen is
                // shorter than the rows and dividers together.
                Column(modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                ) {
                    // This list fixes which types appear and in what order; each type yields one
                    // 90dp row followed by a divider, including after the last row.
                    listOf(
                        NotificationConfigType.Followed,
                        NotificationConfigType.PostedByFollowingUser,
                        NotificationConfigType.Comment
                    ).forEach { cfgType ->
                        Column(
                            modifier = Modifier
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(90.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically

                            ) {
                                // Title
                                Text(
                                    text = cfgType.title(),
                                    modifier = Modifier.padding(start = 15.dp),
                                    color = Color(0xFF333333),
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Bold,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )

                                //Switch
                                val switchValue = when (cfgType) {
                                    // A null flag in the loaded config is shown as off. For
                                    // example, if follow has not arrived yet or came back null,
                                    // the Followed switch is unchecked. Types not listed here fall
                                    // to else and are also shown as off.
                                    NotificationConfigType.Followed -> state.noticeConfig.follow ?: false
                                    NotificationConfigType.PostedByFollowingUser -> state.noticeConfig.followeePost ?: false
                                    NotificationConfigType.Comment -> state.noticeConfig.comment ?: false
                                    else -> false
                                }
                                // The Switch is controlled by switchValue alone, so it shows a new
                                // position only after the handler changes state.noticeConfig and
                                // the page recomposes.
                                Switch(
                                    checked = switchValue,
                                    onCheckedChange =
                                        NotificationSettingPageNotificationSettingPageClosure4x1x1x1x1x1x1(
                                            cfgType,
                                            state,
                                            model,
                                            disposable
                                        ),
                                    modifier = Modifier.padding(end = 15.dp)
                                )
                            }
                        }

                        // The divider is 1dp high and inset 10dp on each side, drawn below each
                        // type's row.
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .padding(horizontal = 10.dp),
                            color = Color(0xFFCCCCCC)
                        )
                    }
                }
            }
        }
    )
}
