/*
 * Checks whether the entered custom ID is already taken and records the result in state. It tracks
 * the event, dispatches SetLoading, then observes the result on the main thread. doOnEvent clears
 * the loading flag on both success and error, so the indicator never stays on. The subscription is
 * added to the shared CompositeDisposable, so disposing it cancels the check.
 */
package jp.co.telvabex.presenter.page.route.membership.confirm

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.telvabex.error.UserError
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

internal class ConfirmMembershipPageConfirmMembershipPageClosure4x1x1x1x5(
    private val viewModel: ConfirmMembershipPageViewModel,
    private val state: State,
    private val disposable: CompositeDisposable
): () -> Unit {
    override fun invoke() {
        viewModel.trackRegisterEvent()

        store.dispatch(Action.SetLoading)

        // A null custom ID is sent as an empty string.
        viewModel.verifyExistingCustomId(state.membership.customId ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ ->
                store.dispatch(Action.ClearLoading)
            }
            .subscribe({ isAlreadyUsed ->
                if (isAlreadyUsed) {
                    state.isCustomIdValidated = false
                    state.validationMessage = viewModel.validationMessage(
                        UserError.ValidateRegistration.AlreadyUsed
                    )
                } else {
                    state.isCustomIdValidated = true
                }
            }, { viewModel.handleError(it) })
            .addTo(disposable)
    }
}
