/*
 * Returns a tap callback that toggles blocking through the view model and shows the Blocking alert
 * on success.
 */
package jp.co.telvabex.presenter.page.route.users

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Errors go to the view model's handler, and the subscription joins the given CompositeDisposable.
 */
internal fun UserPageUserPageOnTapModalItemClosure1x1(
  viewModel: UserPageViewModel,
  compositeDisposable: CompositeDisposable,
  state: State,
): () -> Unit = {
  viewModel.toggleBlock()
    .subscribe(
      { state.alertType = UserAlertType.Blocking },
      { viewModel.handleError(it) },
    )
    .addTo(compositeDisposable)
}
