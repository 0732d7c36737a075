/*
 * Effect cleanup that disposes the shared CompositeDisposable, ending the customId check
 * subscription; anything added afterwards is disposed at once.
 */
package jp.co.telvabex.presenter.page.route.membership.register

import androidx.compose.runtime.DisposableEffectResult
import io.reactivex.rxjava3.disposables.CompositeDisposable

class RegisterMembershipPageRegisterMembershipPageInvokeInlinedOnDisposeClosure2x1(
    private val disposable: CompositeDisposable,
) : DisposableEffectResult {
    override fun dispose() {
        disposable.dispose()
    }
}
