/*
 * Shows the maintenance screen: the splash logo, a fixed heading, the reason from the route and,
 * when given, the expected resume time. Two DisposableEffects tie work to the page's lifetime. The
 * first builds its dispose result from the remembered CompositeDisposable. The second registers a
 * lifecycle observer that navigates to the launcher when the app comes back after a pause, and
 * builds its dispose result from that owner and observer.
 */
package jp.co.telvabex.presenter.page.route.maintenance

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavController
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.telvabex.R
import jp.co.telvabex.ui.theme.LightColor
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03

@Composable
fun MaintenancePage(
    navController: NavController,
    reason: String?,
    retryAfter: String?,
    scaffoldPadding: PaddingValues? = null
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // remember keeps one CompositeDisposable across recompositions, and the same instance is
    // handed to the first effect's dispose result.
    val disposable = remember { CompositeDisposable() }

    // Keyed to the constant true, this effect starts once when the page enters composition, and
    // its result runs only when the page leaves.
    DisposableEffect(true) {
        MaintenancePageMaintenancePageInvokeInlinedOnDisposeClosure1x1(disposable)
    }

    // アプリに戻ってきたらランチャーからやり直す
    DisposableEffect(lifecycleOwner) {
        // paused is needed because adding the observer to an already resumed lifecycle delivers
        // ON_RESUME at once. Only a resume that follows a pause navigates, so the page doesn't
        // leave as soon as it opens.
        var paused = false
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) paused = true
            if (event == Lifecycle.Event.ON_RESUME && paused) {
                navController.navigate("launcher", MaintenancePageMaintenancePageObserverClosure2x1x1x1)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The observer is added before the effect returns its result, which receives the same
        // lifecycleOwner and observer. The effect restarts, with a fresh paused flag, if
        // lifecycleOwner changes.
        MaintenancePageMaintenancePageInvokeInlinedOnDisposeClosure2x1(lifecycleOwner, observer)
    }

    // The optional scaffoldPadding is applied outside the Scaffold, and the Scaffold's own inner
    // padding is applied again on the Column.
    Scaffold(
        modifier = scaffoldPadding?.let { Modifier.padding(it) } ?: Modifier,
        backgroundColor = LightColor
    ) {
        Column(
            modifier = Modifier
                .padding(it)
                .padding(horizontal = 16.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.logo_splash),
                contentDescription = "splash logo",
                modifier = Modifier.width(180.dp)
            )
            Text(
                text = "ただいまメンテナンス中です",
                color = TextBlack01,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            // A null reason still takes a slot as an empty Text, so the 16dp spacing around it
            // stays the same.
            Text(
                text = reason.orEmpty(),
                color = TextBlack01,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            // retryAfter is shown verbatim after the label, so its format is whatever the route
            // argument carries.
            if (!retryAfter.isNullOrEmpty()) {
                Text(
                    text = "再開予定：$retryAfter",
                    color = TextBlack03,
                    fontSize = 14.sp
                )
            }
        }
    }
}
