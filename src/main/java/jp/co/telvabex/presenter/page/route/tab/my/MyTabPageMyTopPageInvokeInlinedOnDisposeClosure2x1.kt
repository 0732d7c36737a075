/*
 * Returned as a DisposableEffect result; when the effect leaves composition, it disposes the
 * CompositeDisposable and the subscriptions it holds.
 */
package jp.co.telvabex.presenter.page.route.tab.my

import androidx.compose.runtime.DisposableEffectResult

import io.reactivex.rxjava3.disposables.CompositeDisposable

class MyTabPageMyTopPageInvokeInlinedOnDisposeClosure2x1(private val disposable: CompositeDisposable) : DisposableEffectResult {
    override fun dispose() {
        disposable.dispose()
    }
}
