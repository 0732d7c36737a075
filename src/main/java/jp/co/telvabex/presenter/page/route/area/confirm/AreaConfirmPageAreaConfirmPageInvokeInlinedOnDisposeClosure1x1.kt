/*
 * Dispose hook that disposes the shared CompositeDisposable, which cancels every subscription in
 * it and any subscription added later.
 */
package jp.co.telvabex.presenter.page.route.area.confirm

import androidx.compose.runtime.DisposableEffectResult
import io.reactivex.rxjava3.disposables.CompositeDisposable

class AreaConfirmPageAreaConfirmPageInvokeInlinedOnDisposeClosure1x1(
    private val disposable: CompositeDisposable
) : DisposableEffectResult {
    override fun dispose() {
        disposable.dispose()
    }
}
