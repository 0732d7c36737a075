/*
 * Shows one step of membership registration at a time, with a single saveable state object
 * deciding the heading, the input widget, the error text and what the bottom button acts on. The
 * phone number argument is copied into state.membership when the page enters composition. Each
 * input component reads its field from state.membership and gets a callback built from state. The
 * button's click handler gets state, the view model, the page's CompositeDisposable, a coroutine
 * scope and the NavController. The top bar's callback is also built from state and the
 * NavController.
 */
package jp.co.telvabex.presenter.page.route.membership.register

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.telvabex.enumclass.RegistrationInputType
import jp.co.telvabex.presenter.component.generic.label.ErrorMessageLabel
import jp.co.telvabex.presenter.page.route.membership.register.input.AccountIdInputs
import jp.co.telvabex.presenter.page.route.membership.register.input.BirthdayInputs
import jp.co.telvabex.presenter.page.route.membership.register.input.GenderInputs
import jp.co.telvabex.presenter.page.route.membership.register.input.NicknameInputs
import jp.co.telvabex.presenter.page.scaffold.TitlelessTopAppBar
import jp.co.telvabex.ui.theme.LightColor

/**
 * The custom Saver lets the state be written to and restored from saved instance state. The init
 * closure supplies the starting value only when nothing has been saved.
 */
@Composable
private fun rememberSaveableState(): SaveableState =
    rememberSaveable(saver = SaveableState.Saver, init = RegisterMembershipPageRememberSaveableStateClosure)

/**
 * 会員登録画面
 */
@Composable
fun RegisterMembershipPage(
    navController: NavController,
    phoneNumber: String = "",
    viewModel: RegisterMembershipPageViewModel = viewModel(),
    scaffoldPadding: PaddingValues? = null
) {
    // All branching below reads this one object, so a restored value brings back the same step and
    // any entered values.
    val state = rememberSaveableState()
    val context = LocalContext.current
    // remember keeps one CompositeDisposable across recompositions. The same instance is passed to
    // the dispose effect and to the button's click handler.
    val disposable = remember { CompositeDisposable() }
    val focusManager = LocalFocusManager.current
    // The scope is tied to this composition, so coroutines launched in it are cancelled when the
    // page leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // 電話番号を設定
    LaunchedEffect(true) {
        // The constant key makes this run once per entry into composition, not on recomposition.
        // copy keeps every other membership field and replaces only phoneNumber.
        state.membership = state.membership.copy(phoneNumber = phoneNumber)
    }

    // 画面終了
    DisposableEffect(true) {
        // A DisposableEffect block must end by returning its onDispose result. Here that result is
        // built from the shared disposable, and it runs when the page leaves composition.
        RegisterMembershipPageRegisterMembershipPageInvokeInlinedOnDisposeClosure2x1(disposable)
    }

    // 背景のタップを有効
    val modifier = Modifier.pointerInput(Unit) {
        // The Unit key keeps this gesture detector running across recompositions instead of
        // restarting it. Only taps that reach the Scaffold's own area trigger the handler.
        detectTapGestures(
            onTap = RegisterMembershipPageRegisterMembershipPageDefaultModifierClosure1x1(focusManager)
        )
    }

    // スクリーン
    Scaffold(
        modifier = if (scaffoldPadding != null) modifier.padding(scaffoldPadding) else modifier,
        topBar = {
            TitlelessTopAppBar(
                navController,
                RegisterMembershipPageRegisterMembershipPageClosure3x1(state, navController)
            )
        },
        backgroundColor = LightColor,
        content = {
            Column(
                modifier = Modifier.padding(it),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This when is used as an expression without an else, so these four branches must
                // cover every RegistrationInputType.
                Text(
                    text = when (state.inputType) {
                        RegistrationInputType.Birthday -> "生年月日を入力"
                        RegistrationInputType.Gender -> "性別を入力"
                        RegistrationInputType.Nickname -> "ニックネームを入力"
                        RegistrationInputType.AccountId -> "アカウントIDを入力"
                    },
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold
                )
                // The inner column fills the remaining height and aligns its children to the
                // start, unlike the centred heading above it.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Changing state.inputType swaps both this widget and the heading on the next
                    // recomposition.
                    when (state.inputType) {
                        // 生年月日
                        RegistrationInputType.Birthday -> {
                            // Each step uses its own top gap: 152dp here, 130dp for gender, and
                            // none for the two text steps.
                            Spacer(modifier = Modifier.height(152.dp))
                            BirthdayInputs(
                                context = context,
                                membership = state.membership,
                                onTapDatePicker = remember(state) {
                                    // Keying remember on state rebuilds this callback only when
                                    // the state instance changes, so recomposition hands the child
                                    // the same lambda.
                                    RegisterMembershipPageRegisterMembershipPageClosure4x1x1x1x1(state)
                                }
                            )
                        }
                        // 性別
                        RegistrationInputType.Gender -> {
                            Spacer(modifier = Modifier.height(130.dp))
                            GenderInputs(
                                genderTypes = viewModel.genderTypes(),
                                genderKey = state.membership.sex,
                                onClick = remember(state) {
                                    // The selected key passed above is state.membership.sex, so
                                    // the highlighted option follows whatever this callback writes
                                    // into state.
                                    RegisterMembershipPageRegisterMembershipPageClosure4x1x1x2x1(state)
                                }
                            )
                        }
                        // ニックネーム
                        RegistrationInputType.Nickname -> NicknameInputs(
                            focusManager = focusManager,
                            nickname = state.membership.nickname ?: "",
                            textChanged = remember(state) {
                                // The field shows an empty string while nickname is null.
                                RegisterMembershipPageRegisterMembershipPageClosure4x1x1x3x1(state)
                            }
                        )
                        // アカウントID
                        RegistrationInputType.AccountId -> AccountIdInputs(
                            focusManager = focusManager,
                            accountId = state.membership.customId ?: "",
                            textChanged = remember(state) {
                                // customId is treated the same way: null is shown as an empty
                                // field.
                                RegisterMembershipPageRegisterMembershipPageClosure4x1x1x4x1(state)
                            }
                        )
                        else -> {}
                    }

                    // エラーメッセージ
                    if (state.validationMessage != "") {
                        // With a message, the button sits 10dp + label height + 50dp below the
                        // inputs. For a 20dp-tall label that adds up to the same 80dp as the empty
                        // case, so the button does not jump.
                        Spacer(modifier = Modifier.height(10.dp))
                        ErrorMessageLabel(state.validationMessage)
                        Spacer(modifier = Modifier.height(50.dp))
                    } else {
                        // This branch is taken only when validationMessage is exactly empty.
                        Spacer(modifier = Modifier.height(80.dp))
                    }

                    // 実行ボタン
                    IconButton(
                        onClick = RegisterMembershipPageRegisterMembershipPageClosure4x1x1x5(
                            state,
                            viewModel,
                            disposable,
                            coroutineScope,
                            navController
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        content = { RegisterMembershipPageRegisterMembershipPageClosure4x1x1x6(state)() }
                    )
                }
            }
        }
    )
}
