/*
 * Returns a tap callback that toggles hiding through the view model and shows the Hiding alert on
 * success.
 */
package jp.co.telvabex.presenter.page.route.users

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Errors go to the view model's handler, and the subscription joins the given CompositeDisposable.
 */
internal fun UserPageUserPageOnTapModalItemClosure1x2(
  viewModel: UserPageViewModel,
  compositeDisposable: CompositeDisposable,
  state: State,
): () -> Unit = {
  viewModel.toggleHide()
    .subscribe(
      { state.alertType = UserAlertType.Hiding },
      { viewModel.handleError(it) },
    )
    .addTo(compositeDisposable)
}
