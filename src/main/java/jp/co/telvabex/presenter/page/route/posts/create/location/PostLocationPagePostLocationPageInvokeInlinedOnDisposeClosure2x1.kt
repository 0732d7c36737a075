/*
 * Effect cleanup that disposes the given CompositeDisposable, ending the subscriptions it holds,
 * when the effect leaves composition.
 */
package jp.co.telvabex.presenter.page.route.posts.create.location

import androidx.compose.runtime.DisposableEffectResult
import io.reactivex.rxjava3.disposables.CompositeDisposable

class PostLocationPagePostLocationPageInvokeInlinedOnDisposeClosure2x1(private val disposable: CompositeDisposable) :
    DisposableEffectResult {
    override fun dispose() {
        disposable.dispose()
    }
}
