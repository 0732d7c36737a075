/*
 * Disposal result for a DisposableEffect: when the effect leaves composition, it disposes the
 * CompositeDisposable, ending every subscription added to it.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.runtime.DisposableEffectResult

import io.reactivex.rxjava3.disposables.CompositeDisposable

/** CompositeDisposableの破棄 */
class HomeTopPageHomeTopPageInvokeInlinedOnDisposeClosure3x1(
    private val disposable: CompositeDisposable,
) : DisposableEffectResult {
    override fun dispose() {
        disposable.dispose()
    }
}
