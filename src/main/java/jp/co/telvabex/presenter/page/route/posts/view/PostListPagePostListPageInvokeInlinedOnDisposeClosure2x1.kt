/*
 * DisposableEffect result whose dispose, called by Compose when the effect leaves, disposes the
 * shared CompositeDisposable and every subscription added to it.
 */
package jp.co.telvabex.presenter.page.route.posts.view

import androidx.compose.runtime.DisposableEffectResult

import io.reactivex.rxjava3.disposables.CompositeDisposable

class PostListPagePostListPageInvokeInlinedOnDisposeClosure2x1(private val disposable: CompositeDisposable) :
    DisposableEffectResult {
    override fun dispose() {
        disposable.dispose()
    }
}
