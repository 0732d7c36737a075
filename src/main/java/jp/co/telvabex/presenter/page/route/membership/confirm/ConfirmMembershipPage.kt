/*
 * Renders a Compose screen where a member reviews and edits their registration details before
 * submitting them. On first composition the view model's membership, or a blank one, is copied
 * into a remembered State, and every field reads from that State. Edits made through the birthday
 * dialog, the gender drawer and the two text fields therefore go into State, not the model. A
 * CompositeDisposable lives as long as the page and is passed to the ID-done and submit handlers.
 * State's validationMessage decides whether an error label is shown.
 */
package jp.co.telvabex.presenter.page.route.membership.confirm

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import jp.co.telvabex.model.dataclass.generic.MembershipDataClass
import jp.co.telvabex.presenter.component.generic.label.ErrorMessageLabel
import jp.co.telvabex.presenter.page.route.membership.confirm.input.ConfirmAnyTypesFieldInputs
import jp.co.telvabex.presenter.page.route.membership.confirm.input.ConfirmTextFieldInputs
import jp.co.telvabex.presenter.page.route.membership.register.input.showBirthdayDialog
import jp.co.telvabex.presenter.page.scaffold.TitlelessTopAppBar
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.LightColor

/**
 * When values is given, it is applied as padding on top of the tap-handling modifier.
 * navController is used only by the top bar.
 */
@Composable
fun ConfirmMembershipPage(
    navController: NavController,
    model: ConfirmMembershipPageViewModel = viewModel(),
    values: PaddingValues? = null,
) {
    val localContext = LocalContext.current
    val state = rememberState()
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()
    // remember keeps one CompositeDisposable across recompositions, so the handlers below all
    // share this container, and the DisposableEffect cleanup is built from it too.
    val disposable = remember { CompositeDisposable() }

    // pointerInput is keyed on the constant Unit, so the tap detector is installed once and not
    // restarted on recomposition. The tap handler is built from the focus manager.
    val modifier =
        Modifier.pointerInput(Unit) {
            detectTapGestures(onTap = ConfirmMembershipPageConfirmMembershipPageDefaultModifierClosure1x1(focusManager))
        }
    val modifiedModifier = values?.let { modifier.padding(it) } ?: modifier

    // Keyed on a constant, so this copy runs once when the page enters composition; a later change
    // to model.membership is not picked up. With no model membership, every field starts null
    // except the last, which starts as an empty string.
    LaunchedEffect(true) {
        state.membership =
            model.membership ?: MembershipDataClass(null, null, null, null, null, "")
    }

    // The handler returned here runs when the page leaves composition, and it is built around the
    // shared disposable.
    DisposableEffect(true) {
        ConfirmMembershipPageConfirmMembershipPageInvokeInlinedOnDisposeClosure2x1(disposable)
    }

    // A stored birthday must use the yyyy-MM-dd pattern, or parse throws; when none is set it
    // falls back to 1990-01-01. The dialog takes a zero-based month, so 1990-01-01 opens at year
    // 1990, month 0, day 1.
    val onTapBirthDay: () -> Unit = {
        val birthDay = LocalDate.parse(
            state.membership.birthday ?: "1990-01-01",
            DateTimeFormatter.ofPattern("yyyy-MM-dd")
        )

        showBirthdayDialog(
            context = localContext,
            defaultYear = birthDay.year,
            defaultMonth = birthDay.monthValue - 1,
            defaultDay = birthDay.dayOfMonth,
            onSubmit = ConfirmMembershipPageConfirmMembershipPageOnTapBirthdayClosure1x1(state)
        )
    }

    // Focus is cleared first so no text field stays active behind the drawer. The drawer is
    // expanded through the global store, and its content lambda builds from model and state when
    // it is invoked.
    val onTapGender: () -> Unit = {
        focusManager.clearFocus()

        store.dispatch(
            Action.ExpandModalBottomDrawer(
                { ConfirmMembershipPageConfirmMembershipPageOnTapGenderClosure1x1(model, state)() }
            )
        )
    }

    Scaffold(
        modifier = modifiedModifier,
        topBar = { TitlelessTopAppBar(navController = navController) },
        backgroundColor = LightColor,
        content = { paddingValues: PaddingValues ->
            Column(
                modifier = Modifier.padding(paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "入力内容の確認",
                    fontWeight = FontWeight.Bold,
                    fontSize = 28.sp,
                )
                Spacer(modifier = Modifier.height(105.dp))
                Column(
                    modifier =
                        Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier.padding(start = 12.dp)
                    ) {
                        // The phone number is shown with its icon hidden. Its tap handler is
                        // passed as a single shared instance rather than built per composition.
                        ConfirmAnyTypesFieldInputs(
                            title = "電話番号",
                            content = state.membership.phoneNumber ?: "",
                            onTap = ConfirmMembershipPageConfirmMembershipPageClosure4x1x1x1x1,
                            iconIsHidden = true
                        )

                        // The raw stored birthday string is passed to model.birthday, which
                        // produces the displayed text.
                        ConfirmAnyTypesFieldInputs(
                            title = "生年月日",
                            content = model.birthday(state.membership.birthday),
                            onTap = onTapBirthDay
                        )

                        // genderTypes yields pairs whose first element is the stored code. The
                        // first pair matching the code (an empty string when unset) supplies the
                        // label in second. If no pair matches, an empty string is shown.
                        ConfirmAnyTypesFieldInputs(
                            title = "性別",
                            content = model.genderTypes().firstOrNull {
                                it.first == (state.membership.sex ?: "")
                            }?.second ?: "",
                            onTap = onTapGender
                        )

                        // remember(state) keeps the same change handler for as long as the State
                        // instance stays the same, so the field gets no new lambda on
                        // recomposition.
                        ConfirmTextFieldInputs(
                            focusManager = focusManager,
                            title = "ニックネーム",
                            content = state.membership.nickname ?: "",
                            textChanged = remember(state) {
                                ConfirmMembershipPageConfirmMembershipPageClosure4x1x1x1x3x1(state)
                            }
                        )

                        // Only the ID field has a done action. That action receives the model, the
                        // state and the shared disposable.
                        ConfirmTextFieldInputs(
                            focusManager = focusManager,
                            title = "ID",
                            content = state.membership.customId ?: "",
                            textChanged = remember(state) {
                                ConfirmMembershipPageConfirmMembershipPageClosure4x1x1x1x4x1(state)
                            },
                            textInputDoneAction = ConfirmMembershipPageConfirmMembershipPageClosure4x1x1x1x5(model, state, disposable)
                        )

                        // An empty validationMessage means there is no error, so 40dp of space is
                        // reserved instead. When there is an error, the label gets 10dp of space
                        // above and below it.
                        if (state.validationMessage != "") {
                            Spacer(modifier = Modifier.height(10.dp))
                            ErrorMessageLabel(title = state.validationMessage)
                            Spacer(modifier = Modifier.height(10.dp))
                        } else {
                            Spacer(
                                modifier = Modifier.height(40.dp)
                            )
                        }
                    }
                    // The submit handler receives the coroutine scope as well as the model, the
                    // state and the disposable.
                    IconButton(
                        onClick = ConfirmMembershipPageConfirmMembershipPageClosure4x1x1x2(model, state, disposable, coroutineScope),
                        modifier = Modifier.fillMaxWidth(),
                        content = {
                            Box(
                                modifier = Modifier
                                    .background(color = LightColor),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(text = "決定")
                            }
                        }
                    )
                }
            }
        }
    )
}

/**
 * One State is kept per composition of the page. It survives recomposition but is lost when the
 * page leaves composition.
 */
@Composable
private fun rememberState(): State =
    remember { State() }
