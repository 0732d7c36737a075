/*
 * The cleanup result of a DisposableEffect: when the effect leaves composition or restarts,
 * dispose releases all subscriptions held in the given CompositeDisposable.
 */
package jp.co.telvabex.presenter.page.route.users

import androidx.compose.runtime.DisposableEffectResult
import io.reactivex.rxjava3.disposables.CompositeDisposable

class UserPageUserPageInvokeInlinedOnDisposeClosure2x1(val disposable: CompositeDisposable) : DisposableEffectResult {
    override fun dispose() {
        disposable.dispose()
    }
}
