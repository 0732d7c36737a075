/*
 * Result for a DisposableEffect: when the effect leaves composition or restarts, it disposes the
 * CompositeDisposable, which ends every Rx subscription added to it.
 */
package jp.co.telvabex.presenter.page.route.auth.phone_number

import androidx.compose.runtime.DisposableEffectResult

import io.reactivex.rxjava3.disposables.CompositeDisposable

class AuthPhoneNumberPageAuthPhoneNumberPageInvokeInlinedOnDisposeClosure1x1(
    private val disposable: CompositeDisposable,
) : DisposableEffectResult {
    override fun dispose() {
        disposable.dispose()
    }
}
