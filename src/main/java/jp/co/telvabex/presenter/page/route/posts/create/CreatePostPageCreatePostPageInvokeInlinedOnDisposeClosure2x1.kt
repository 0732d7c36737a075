package jp.co.telvabex.presenter.page.route.posts.create

import androidx.compose.runtime.DisposableEffectResult
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * By implementing DisposableEffectResult, it is possible to destroy resources.
 */
class CreatePostPageCreatePostPageInvokeInlinedOnDisposeClosure2x1(
    private val disposable: CompositeDisposable
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or its keys change, disposing every subscription in
     * the composite.
     */
    override fun dispose() {
        disposable.dispose()
    }
}
