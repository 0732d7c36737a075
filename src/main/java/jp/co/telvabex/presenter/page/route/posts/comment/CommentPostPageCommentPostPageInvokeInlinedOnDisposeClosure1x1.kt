/*
 * Serves as the DisposableEffect cleanup result, and disposes the held CompositeDisposable when
 * the effect leaves composition.
 */
package jp.co.telvabex.presenter.page.route.posts.comment

import androidx.compose.runtime.DisposableEffectResult
import io.reactivex.rxjava3.disposables.CompositeDisposable

class CommentPostPageCommentPostPageInvokeInlinedOnDisposeClosure1x1(private val disposable: CompositeDisposable) : DisposableEffectResult {
    override fun dispose() {
        disposable.dispose()
    }
}
