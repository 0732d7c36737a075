/*
 * Builds the entry screen that asks the user to set a home area, and on first composition runs one
 * RxJava chain that does pre-registration when the model says it is needed and then registers the
 * device token. The global store's loading flag is set before pre-registration and cleared when
 * the chain ends either way. The subscription goes into a remembered CompositeDisposable that is
 * handed to a disposal closure when the page leaves composition. The register button's click
 * closure receives the same bag, so work it starts shares that lifetime.
 */
package jp.co.telvabex.presenter.page.route.entry

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.R
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.LightColor
import jp.co.telvabex.ui.theme.TextBlack01
import timber.log.Timber

@Composable
fun EntryPage(
    navController: NavController,
    model: EntryViewPageModel = viewModel(),
    scaffoldPadding: PaddingValues? = null
) {
    // region DISPOSE
    val disposeBag = remember {
        CompositeDisposable()
    }
    // The constant key starts this chain once, when the page enters composition, and recomposition
    // never restarts it.
    LaunchedEffect(true) {
        model.isNeededToPreRegistration()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { needed ->
                if (needed) {
                    // Loading is dispatched only on the pre-registration path, on the main thread
                    // because of the preceding observeOn; when not needed, Unit passes straight
                    // on.
                    store.dispatch(Action.SetLoading)
                    return@flatMap model.preRegistration()
                }

                return@flatMap Single.just(Unit)
            }
            .flatMap {
                // Runs after either branch, so the token is registered whether or not
                // pre-registration happened; an upstream error skips this step and goes to
                // handleError.
                return@flatMap model.registerDeviceToken()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ ->
                // Clear the loading indicator on both success and error
                store.dispatch(Action.ClearLoading)
            }
            .subscribe({
                // Success only logs the result at debug level.
                Timber.d(it.toString())
            }, model::handleError)
            .addTo(disposeBag)
    }

    DisposableEffect(true) {
        // With a constant key the returned result's disposal runs once, when the page leaves
        // composition, and it is given the bag holding the subscription above.
        return@DisposableEffect EntryPageEntryPageInvokeInlinedOnDisposeClosure2x1(disposeBag)
    }
    // endregion DISPOSE

    Scaffold(
        modifier = scaffoldPadding?.let { Modifier.padding(it) } ?: Modifier,
        backgroundColor = LightColor
    ) {
        // Horizontal padding sits outside the scroll, while the Scaffold's inner padding is
        // applied inside it, so that inset scrolls with the content.
        Column(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                )
                .verticalScroll(rememberScrollState())
                .padding(it),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                modifier = Modifier.padding(
                    top = 50.dp
                ),
                text = "マイエリアを設定して\n地元の投稿を見てみよう",
                color = TextBlack01,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                modifier = Modifier.padding(
                    top = 24.dp
                ),
                text = "まずは自分が住んでいるまちをマイエリアとして設定しましょう。マイエリア内の投稿が見られます。",
                color = TextBlack01,
                fontSize = 16.sp,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
            )
            // Height follows width: a 360dp-wide column gives about 295dp, and the top padding,
            // applied after aspectRatio, is taken from inside that box.
            Image(
                painter = painterResource(id = R.drawable.img_map),
                contentDescription = "imageMap",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratio = 1.22f)
                    .padding(
                        top = 24.dp,
                    ),
            )
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                Text(
                    modifier = Modifier.padding(
                        top = 24.dp,
                        bottom = 16.dp
                    ),
                    text = "※現在は1都3県のみ（順次拡大予定）",
                    color = TextBlack01,
                    fontSize = 14.sp,
                )

            }
            // Height is width / 6.86, e.g. 328dp wide gives about 48dp; the click closure receives
            // the model, the dispose bag and the nav controller.
            IconButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratio = 6.86f),
                onClick = EntryPageEntryPageClosure3x1x2(model, disposeBag, navController),
                content = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_register_button),
                        contentDescription = "お住まいの都道府県と市区町村を選択する"
                    )
                }
            )
            // Padding comes before background, so the colour covers only the area below the 24dp
            // top gap.
            TextButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratio = 6f)
                    .padding(top = 24.dp)
                    .background(LightColor),
                onClick = EntryPageEntryPageClosure3x1x3(navController)
            ) {
                Text(
                    text = "地元を設定しないで使う",
                    color = Color.Gray,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // Leaves 70dp of scrollable space below the last button.
            Spacer(modifier = Modifier.height(70.dp))
        }
    }
}
