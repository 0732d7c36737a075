/*
 * Compose effect result that disposes the given RxJava CompositeDisposable when the effect leaves
 * composition or its keys change.
 */
package jp.co.telvabex.presenter.page.modal

import androidx.compose.runtime.DisposableEffectResult

import io.reactivex.rxjava3.disposables.CompositeDisposable

public class ChooseAreaModalDrawerChooseAreaModalDrawerInvokeInlinedOnDisposeClosure5x1(private val disposable:CompositeDisposable) : DisposableEffectResult {
    override public fun dispose() {
        disposable.dispose()
    }
}
