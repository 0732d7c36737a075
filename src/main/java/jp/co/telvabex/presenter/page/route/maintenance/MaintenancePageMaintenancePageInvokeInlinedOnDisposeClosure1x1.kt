/*
 * Disposes the held CompositeDisposable when the effect leaves composition, which cancels every
 * subscription it holds.
 */
package jp.co.telvabex.presenter.page.route.maintenance

import androidx.compose.runtime.DisposableEffectResult

import io.reactivex.rxjava3.disposables.CompositeDisposable

class MaintenancePageMaintenancePageInvokeInlinedOnDisposeClosure1x1(private val disposable: CompositeDisposable) :
    DisposableEffectResult {
    override fun dispose() {
        disposable.dispose()
    }
}
