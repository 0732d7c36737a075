/*
 * Shows a screen for setting the user's area by zip code or address, with pulldowns for
 * prefecture, relation type and experience. On first composition it fetches the prefecture list
 * and, only when viewModel.areaId is set, reads the saved area, then copies the result into the
 * remembered State on the main thread. Each pulldown opens the store's modal bottom drawer, and a
 * tap on a row closes the drawer and writes the chosen value into state.area by copy. The form
 * body is drawn by AreaAddressPageContent, which shares the same State, focus manager, view model
 * and CompositeDisposable.
 */
package jp.co.telvabex.presenter.page.route.area.address

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.R
import jp.co.telvabex.error.AreaError
import jp.co.telvabex.model.dataclass.generic.AreaClassAdapter
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.LightColor
import jp.co.telvabex.ui.theme.PrimaryColor
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack02
import jp.co.telvabex.ui.theme.TextBlack03
import jp.co.telvabex.ui.theme.TextBlack10
import jp.co.telvabex.ui.theme.TextRed
import jp.co.telvabex.util.Optional

@Composable
private fun rememberState() = remember { State() }

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun AreaAddressPage(
    navController: NavController,
    viewModel: AreaAddressPageViewModel = viewModel(),
    scaffoldPadding: PaddingValues? = null
) {
    val context = LocalContext.current

    val focusManager = LocalFocusManager.current

    // The scope is tied to this composition, so coroutines the next-button closure starts in it
    // are cancelled when the page leaves.
    val scope = rememberCoroutineScope()

    val state: State = rememberState()
    // Remembered so that recompositions do not create a new container; the load below, the content
    // and the button closure all add their subscriptions to this one object.
    val disposable = remember { CompositeDisposable() }
    
    // The key is the constant true, so the load runs once each time the page enters composition
    // and not on recomposition.
    LaunchedEffect(true) {
        // Loading is set before the request, and doOnEvent below clears it on success and on error
        // alike, so a failed fetch still hides the indicator.
        store.dispatch(Action.SetLoading)
        viewModel.fetchPrefectures()
            .doOnSuccess { state.prefectures = it }
            .flatMap {
                // With no areaId there is nothing to read, so Unit is emitted instead; the
                // subscriber's Optional check then skips it and State keeps its defaults.
                if (viewModel.areaId != null) {
                    viewModel.readAddress()
                } else {
                    Single.just(Unit)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ ->
                store.dispatch(Action.ClearLoading)
            }
            .subscribe(
                {
                    // Only the readAddress branch yields an Optional; this type check tells it
                    // apart from the Unit case.
                    if (it is Optional<*>) {
                        // An empty Optional reports AreaError.NotExist and return@subscribe leaves
                        // State untouched.
                        val area: AreaEntity = it.value as AreaEntity?
                            ?: run {
                                viewModel.handleError(AreaError.NotExist)
                                return@subscribe
                            }

                        val areaData = AreaClassAdapter.fromAreaEntity(area)
                        state.area = areaData
                        // Example: zipcode "1000001", prefecture "東京都", city "千代田区", town "丸の内"
                        // give "1000001 東京都千代田区丸の内"; the address keyword below keeps only city and
                        // town, "千代田区丸の内".
                        state.zipcodeKeyword = areaData.zipcode +
                                " ${areaData.prefecture}${areaData.city}${areaData.town}"
                        state.addressKeyword = "${areaData.city}${areaData.town}"

                        // 現在の状態を見て編集可能かどうかを決定
                        state.readOnly = !areaData.isEditable()
                    }
                },
                { error ->
                    viewModel.handleError(error)
                }
            ).addTo(disposable)
    }

    DisposableEffect(true) {
        // The closure receives the shared CompositeDisposable, and its result is what Compose runs
        // when the page leaves composition.
        AreaAddressPageAreaAddressPageInvokeInlinedOnDisposeClosure2x1(disposable)
    }

    // The tapped index selects a pair from relationTypes, and its first element is stored as the
    // key; the drawer is closed before state.area is replaced.
    val onTapRelationItem: (Int) -> Unit = {
        store.dispatch(Action.CloseModalBottomDrawer)

        val key: String = viewModel.relationTypes()[it].first
        state.area =
            state.area.copy(relationType = key)
    }
    // A new drawer-content lambda is built on every tap and given onTapRelationItem, so row taps
    // go through the handler above.
    val onTapRelationPullDown: () -> Unit = {
        store.dispatch(Action.ExpandModalBottomDrawer(
            { AreaAddressPageAreaAddressPageOnTapRelationPullDownClosure1x1(viewModel, onTapRelationItem)() }
        ))
    }
    // Same flow as the relation handler, using the experiences list and the experience field.
    val onTapExperienceItem: (Int) -> Unit = {
        store.dispatch(Action.CloseModalBottomDrawer)

        val key: String = viewModel.experiences()[it].first
        state.area =
            state.area.copy(experience = key)
    }
    val onTapExperiencePullDown: () -> Unit = {
        store.dispatch(Action.ExpandModalBottomDrawer(
            { AreaAddressPageAreaAddressPageOnTapExperiencePullDownClosure1x1(viewModel, onTapExperienceItem)() }
        ))
    }

    // Keyed on state, which is itself remembered, so this lambda stays the same for the page's
    // lifetime; the index is looked up in state.prefectures as it stands at tap time.
    val onTapPrefectureItem: (Int) -> Unit = remember(state) {
        {
            store.dispatch(Action.CloseModalBottomDrawer)

            state.area = state.area.copy(prefecture = state.prefectures[it])
        }
    }
    // Focus is cleared before the drawer opens, so any focused input loses focus first.
    val onTapPrefecturePullDown: () -> Unit = {
        focusManager.clearFocus()

        store.dispatch(Action.ExpandModalBottomDrawer(
            { AreaAddressPageAreaAddressPageOnTapPrefecturePullDownClosure1x1(state, onTapPrefectureItem)() }
        ))
    }

    Scaffold(
        modifier = scaffoldPadding?.let { Modifier.padding(scaffoldPadding) } ?: Modifier,
        backgroundColor = LightColor
    ) { pad ->
        Box(
            modifier = Modifier
        ) {
            Column(
                verticalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier
                    .padding(pad)
                    .padding(horizontal = 16.dp)
                    .clickable(onClick = AreaAddressPageAreaAddressPageClosure3x1x1(state, focusManager)),
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    modifier = Modifier
                        .fillMaxHeight(0.85f)
                        .verticalScroll(rememberScrollState())
                ) {
                    Spacer(modifier = Modifier.height(30.dp))

                    // The back arrow is shown only when there is an entry to return to, so a page
                    // opened as the first destination has none.
                    if (navController.previousBackStackEntry != null) {
                        Image(
                            painter = painterResource(com.zendesk.sdk.R.drawable.material_ic_keyboard_arrow_previous_black_24dp),
                            contentDescription = "arrowImage",
                            modifier = Modifier
                                .size(35.dp)
                                .clickable(onClick = AreaAddressPageAreaAddressPageClosure3x1x2x1x1(navController))
                        )
                    }

                    Text(
                        text = "マイエリア",
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                        color = TextBlack01
                    )

                    Text(
                        text = "利用するエリアを設定しましょう（1/2）",
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp),
                        color = TextBlack01
                    )

                    // Editable areas show the coverage note; otherwise the red text states the
                    // date from editableDateString after which the zip code can be changed.
                    if (state.area.isEditable()) {
                        Text(
                            text = "※現在は1都3県のみ（順次拡大予定）",
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                            color = TextBlack03
                        )
                    } else {
                        Text(
                            text = "郵便番号などは${viewModel.editableDateString(state.area)}に変更が可能です。",
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                            color = TextRed
                        )
                    }

                    Spacer(modifier = Modifier.height(24.dp))

                    // Remembered against state, so the same click handler is passed to clickable
                    // on each recomposition.
                    val onClickInput = remember(state) {
                        AreaAddressPageAreaAddressPageClosure3x1x2x1x2x1(state)
                    }
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .align(Alignment.End)
                            .clickable(onClick = onClickInput)
                    ) {
                        Text(
                            text = if (state.inputMode == InputMode.ZIPCODE) {
                                "住所で入力"
                            } else {
                                "郵便番号で入力"
                            },
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            color = PrimaryColor
                        )

                        Image(
                            painter = painterResource(R.drawable.ico_arrow_right),
                            contentDescription = "arrowRightImage",
                            modifier = Modifier
                                .width(16.dp)
                                .height(16.dp)
                                .padding(start = 8.dp)
                        )
                    }

                    Spacer(modifier = Modifier.height(10.dp))

                    ConstraintLayout {
                        // The ConstraintLayout scope is passed as this so the content class can
                        // place its children with constraints; the third argument is an empty
                        // lambda.
                        AreaAddressPageContent(
                            this, state, {}, focusManager, viewModel, disposable,
                            onTapPrefecturePullDown, onTapRelationPullDown, onTapExperiencePullDown
                        ).Content()
                    }
                }
                Column(
                    verticalArrangement = Arrangement.Bottom,
                    modifier = Modifier.fillMaxHeight()

                ) {
                    // ボタン
                    val onClick: () -> Unit =
                        AreaAddressPageAreaAddressPageOnClickClosure3x1x2x1(state, viewModel, disposable, scope, navController)

                    Divider(
                        // 線の高さは1dpにする
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .shadow(2.dp),
                        color = LightColor
                    )

                    Spacer(modifier = Modifier.height(16.dp))

                    IconButton(
                        content = ComposableSingletonsAreaAddressPageKt.nextButtonImage,
                        onClick = onClick,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding()
                    )

                    Spacer(modifier = Modifier.height(40.dp))
                }
            }

            // Shown while the user has not agreed; because it is the Box's last child it is drawn
            // above the form, and it fades in from 0.3 alpha.
            AnimatedVisibility(
                viewModel.isAgreed().not(), enter = fadeIn(initialAlpha = 0.3f),
                exit = fadeOut()
            ) {
                // The overlay closure is given the nav controller, view model and shared
                // disposable, so its subscriptions go into the same container.
                AreaAddressPageAreaAddressPageClosure3x1x3(navController, viewModel, disposable)()
            }
        }
    }
}
