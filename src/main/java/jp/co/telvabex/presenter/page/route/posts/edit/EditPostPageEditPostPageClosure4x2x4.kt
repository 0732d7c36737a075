/*
 * Save action for the edit page. It validates the post held in saveableState and shows the first
 * validation error, or sends an update while the global loading flag is set. On success it pops
 * the screen from the navigation stack, and failures are only logged. The subscription is added to
 * the given CompositeDisposable, so its owner controls when it is disposed.
 */
package jp.co.telvabex.presenter.page.route.posts.edit

import androidx.navigation.NavController

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.telvabex.repository.webapi.post_detail.PostApi
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

import timber.log.Timber

internal class EditPostPageEditPostPageClosure4x2x4(
  private val saveableState: SaveableState,
  private val viewModel: EditPostPageViewModel,
  private val state: State,
  private val compositeDisposable: CompositeDisposable,
  private val navController: NavController
) : () -> Unit {
  override fun invoke() {
    PostApi.Put.Request(saveableState.post).also { requestParam ->
      val errors = viewModel.validate(requestParam.post ?: return@also)
      if (errors.isNotEmpty()) {
        // Only the first error is shown, even when validation returns several.
        state.validationMessage = viewModel.validationMessage(errors.first())
      } else {
        store.dispatch(Action.SetLoading)
        // doOnEvent runs after observeOn, so loading is cleared on the main thread for both
        // success and error, before either subscriber callback.
        viewModel
          .updatePost(
            request = PostApi.Put.Request(saveableState.post)
          )
          .observeOn(AndroidSchedulers.mainThread())
          .doOnEvent { _, _ -> store.dispatch(Action.ClearLoading) }
          .subscribe(
            {
              navController.popBackStack()
            },
            {
              Timber.e(it)
            }
          )
          .addTo(compositeDisposable)
      }
    }
  }
}
