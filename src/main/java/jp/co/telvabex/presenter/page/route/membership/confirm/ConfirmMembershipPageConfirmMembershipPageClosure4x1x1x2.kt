/*
 * Runs the final registration when the user confirms. Local checks come first: an unverified
 * custom ID or an error from validateRegistration only sets a validation message. Otherwise a
 * single Rx chain runs in order. It re-checks the custom ID, fetches the guest ID, sends the
 * membership data through updateRegistration and registers the device token, then navigates home
 * on success. Loading is cleared on success or error. The fields isCustomIdValidated and
 * validationMessage are also written by the custom ID check closure in this package.
 */
package jp.co.telvabex.presenter.page.route.membership.confirm

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.telvabex.error.UserError
import jp.co.telvabex.repository.webapi.account_registration.AccountRegistrationApi
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConfirmMembershipPageConfirmMembershipPageClosure4x1x1x2(
    private val viewModel: ConfirmMembershipPageViewModel,
    private val state: State,
    private val disposable: CompositeDisposable,
    private val scope: CoroutineScope,
): () -> Unit {
    override fun invoke() {
        val error = viewModel.validateRegistration(state.membership)

        // The custom ID flag wins: while it is false, the AlreadyUsed message is shown even if
        // error is also non-null.
        if (!state.isCustomIdValidated) {
            state.validationMessage = viewModel.validationMessage(
                UserError.ValidateRegistration.AlreadyUsed)
        } else if (error != null) {
            state.validationMessage = viewModel.validationMessage(error)
        } else {
            store.dispatch(Action.SetLoading)

            // Re-check the custom ID, then register the membership and the device token
            viewModel.verifyExistingCustomId(state.membership.customId ?: "")
                .flatMap { isAlreadyUsed ->
                    if (isAlreadyUsed) {
                        state.isCustomIdValidated = false
                        state.validationMessage = viewModel.validationMessage(
                            UserError.ValidateRegistration.AlreadyUsed
                        )

                        // Throwing ends the chain, so neither the registration nor the device
                        // token call runs. The error handler recognizes this value and skips
                        // handleError.
                        throw UserError.ValidateRegistration.AlreadyUsed
                    }

                    state.isCustomIdValidated = true

                    viewModel.guestId()
                }
                .map { guestId ->
                    AccountRegistrationApi.Put.Request(
                        AccountRegistrationApi.Put.Request.MembershipData(
                            guestId,
                            state.membership.nickname,
                            state.membership.customId,
                            state.membership.sex,
                            state.membership.birthday
                        )
                    )
                }
                .flatMap(viewModel::updateRegistration)
                .flatMap { viewModel.registerDeviceToken() }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ ->
                    store.dispatch(Action.ClearLoading)
                }
                .subscribe({
                    // If rootNav is null, nothing happens. popUpTo clears the back stack down to
                    // the launcher route, so this page is not kept behind home.
                    scope.launch {
                        store.state.rootNav?.navigate("tab/home") {
                            popUpTo("launcher")
                        }
                    }
                }, { error ->
                    // The already-used case has been reported through the validation message
                    if (error != UserError.ValidateRegistration.AlreadyUsed) {
                        viewModel.handleError(error)
                    }
                })
                .addTo(disposable)
        }
    }
}
