/*
 * Handles the forward button of the registration form. For the current state.inputType it
 * validates the membership through the view model, writes the resulting message into state, and
 * only moves to the next input when that message is empty, logging analytics as it goes. The
 * Gender step checks only that a sex was picked. On AccountId it shows the global loading
 * indicator and asks the view model whether the customId already exists. It then either navigates
 * to the confirmation route with the membership as JSON or sets an already-used message. The
 * subscription is added to the shared CompositeDisposable, so disposing that composite ends it.
 */
package jp.co.telvabex.presenter.page.route.membership.register

import androidx.navigation.NavController
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.enumclass.RegistrationInputType
import jp.co.telvabex.error.UserError
import jp.co.telvabex.model.dataclass.generic.MembershipClassAdapter
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.usecase.AnalyticsAttributeKey
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.util.extension.calcAge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RegisterMembershipPageRegisterMembershipPageClosure4x1x1x5(
    private val state: SaveableState,
    private val viewModel: RegisterMembershipPageViewModel,
    private val disposable: CompositeDisposable,
    private val scope: CoroutineScope,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        when (state.inputType) {
            RegistrationInputType.Birthday -> {
                // The message is reassigned on every press, so any earlier text is replaced by
                // what the view model returns for the current membership and step.
                state.validationMessage = viewModel.validationMessage(
                    viewModel.validateRegistration(state.membership),
                    state.inputType
                )

                if (state.validationMessage == "") {
                    // The calculated age is turned into a string once, and that same value feeds
                    // the analytics event, the Age attribute and the age category.
                    val userAge = state.membership.birthday?.calcAge().toString()
                    viewModel.trackRegisterEvent(AnalyticsEvent.Register.RegisterBirthday)
                    viewModel.setAttribute(AnalyticsAttributeKey.Age.rawValue, userAge)
                    viewModel.trackEventWithCategory("age", userAge)
                    state.inputType = RegistrationInputType.Gender
                }
            }
            RegistrationInputType.Gender -> {
                // No validation call is made here; the step advances as soon as a sex has been
                // chosen, and pressing does nothing while it is still null.
                if (state.membership.sex != null) {
                    viewModel.trackRegisterEvent(AnalyticsEvent.Register.RegisterGender)
                    viewModel.setAttribute(
                        AnalyticsAttributeKey.Gender,
                        state.membership.sex ?: "no_answer"
                    )
                    viewModel.trackEventWithCategory("gender", state.membership.sex ?: "no_answer")
                    state.inputType = RegistrationInputType.Nickname
                }
            }
            RegistrationInputType.Nickname -> {
                state.validationMessage = viewModel.validationMessage(
                    viewModel.validateRegistration(
                        state.membership
                    ), state.inputType
                )
                // Nickname logs only an event before moving on; no user attribute is set for it.
                if (state.validationMessage == "") {
                    viewModel.trackRegisterEvent(AnalyticsEvent.Register.RegisterNickname)
                    state.inputType = RegistrationInputType.AccountId
                }
            }
            RegistrationInputType.AccountId -> {
                state.validationMessage = viewModel.validationMessage(
                    viewModel.validateRegistration(
                        state.membership
                    ), state.inputType
                )
                if (state.validationMessage == "") {
                    viewModel.trackRegisterEvent(AnalyticsEvent.Register.RegisterAccountid)
                    // Loading is set before the request, and doOnEvent clears it on both success
                    // and error, so the indicator never stays up after the request completes.
                    store.dispatch(Action.SetLoading)
                    // observeOn is placed before doOnEvent and subscribe, so clearing the loading
                    // indicator, updating state and navigating all run on the Android main thread.
                    viewModel.verifyExistingCustomId(state.membership.customId ?: "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnEvent { _, _ ->
                            store.dispatch(
                                Action.ClearLoading
                            )
                        }
                        .subscribe(
                            {
                                // `it` is true when the custom id is already taken
                                if (!it) {
                                    // Navigation runs in the supplied coroutine scope. The
                                    // membership is serialized to JSON by MembershipClassAdapter
                                    // and placed directly in the confirmation route path.
                                    scope.launch {
                                        val encoded =
                                            MembershipClassAdapter.toJson(state.membership)
                                        navController.navigate("membership/confirm/$encoded")
                                    }
                                } else {
                                    // A taken id goes through the same validationMessage mapping,
                                    // using the AlreadyUsed error, while inputType stays on
                                    // AccountId so the user can edit the id and retry.
                                    state.validationMessage = viewModel.validationMessage(
                                        UserError.ValidateRegistration.AlreadyUsed,
                                        state.inputType
                                    )
                                }
                            },
                            {
                                // Failures are passed to the view model's handleError, and
                                // validationMessage and inputType keep their current values.
                                viewModel.handleError(it)
                            }
                        )
                        .addTo(disposable)
                }
            }
            else -> {
            }
        }
    }
}
