/*
 * Cleanup handed back from a DisposableEffect: when the effect leaves composition or restarts, it
 * disposes the held CompositeDisposable.
 */
package jp.co.telvabex.presenter.page.route.posts.stocking

import androidx.compose.runtime.DisposableEffectResult
import io.reactivex.rxjava3.disposables.CompositeDisposable

class StockingPostPageStockingPostPageInvokeInlinedOnDisposeClosure2x1(
    private val disposable: CompositeDisposable
) : DisposableEffectResult {
    override fun dispose() {
        disposable.dispose()
    }
}
