/*
 * Shows one push notification's title, creation time and body under a top bar titled お知らせ,
 * fetching it once through the view model when the page enters composition. The Rx subscription is
 * kept in a remembered CompositeDisposable. It sets a loading flag, clears it on either outcome,
 * copies a non-null result into the remembered State and passes errors to the view model. The
 * layout reads that State, showing null fields as empty strings and a spinner over the content
 * while loading is true.
 */
package jp.co.telvabex.presenter.page.route.notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar
import jp.co.telvabex.ui.theme.LightColor
import jp.co.telvabex.ui.theme.PrimaryColor
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03

/**
 * Keeps one State instance across recompositions; a new one is made only when the page leaves and
 * re-enters composition.
 */
@Composable
private fun rememberState() = remember { State() }

/**
 * When values is given it pads the whole Scaffold; model defaults to the view model from the
 * current ViewModelStoreOwner.
 */
@Composable
fun NotificationPage(
    navController: NavController,
    model: NotificationPageViewModel = viewModel(),
    values: PaddingValues? = null,
) {
    val state = rememberState()
    // Remembered so one container holds the subscription across recompositions instead of a new
    // one being built each time.
    val composite = remember { CompositeDisposable() }
    // The constant key runs this block once on entering composition, and recompositions do not
    // restart it, so the fetch is not repeated. The block ends right after subscribing, and
    // results arrive through the callbacks.
    LaunchedEffect(true) {
        state.loading = true
        // doOnEvent fires on success and on error alike, so loading is cleared on either outcome
        // before the matching callback runs.
        model.fetchPushNoticeHistory()
            .doOnEvent { _, _ ->
                state.loading = false
            }
            .subscribe(
                {
                    // A null pushNoticeHistory leaves the history already in state unchanged.
                    it.pushNoticeHistory?.let { history ->
                        state.history = history
                    }
                },
                {
                    // On error state.history is not touched, so the page keeps what it showed
                    // before.
                    model.handleError(t = it)
                },
            )
            .addTo(composite)
    }
    Scaffold(
        modifier = values?.let {
            // Outer padding applies only when the caller passes values; otherwise the Scaffold
            // gets a plain Modifier.
            Modifier.padding(it)
        } ?: Modifier,
        topBar = {
            DefaultTopAppBar(
                title = "お知らせ",
                navController,
            )
        },
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(color = LightColor)
                .verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 24.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = state.history.title.orEmpty(),
                    color = TextBlack01,
                    fontWeight = FontWeight.Bold,
                    fontSize = 18.sp,
                )
                Spacer(modifier = Modifier.height(8.dp))

                // fillMaxWidth gives this text the whole row, which is what lets TextAlign.End
                // push the date to the right edge.
                Text(
                    text = state.history.createdAt.orEmpty(),
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = TextBlack03,
                    fontSize = 12.sp,
                    textAlign = TextAlign.End,
                )
                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = state.history.body.orEmpty(),
                    color = TextBlack01,
                    fontSize = 14.sp,
                )
            }

            // Drawn after the Column in the same Box, so the spinner sits on top of the text while
            // loading.
            if (state.loading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center),
                    color = PrimaryColor,
                    strokeWidth = 5.dp
                )
            }
        }
    }
}
