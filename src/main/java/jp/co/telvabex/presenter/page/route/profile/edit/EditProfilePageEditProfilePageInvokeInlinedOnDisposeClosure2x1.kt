/*
 * Returned from a DisposableEffect so that the page's Rx subscriptions are disposed when it leaves
 * composition.
 */
package jp.co.telvabex.presenter.page.route.profile.edit

import androidx.compose.runtime.DisposableEffectResult

import io.reactivex.rxjava3.disposables.CompositeDisposable

class EditProfilePageEditProfilePageInvokeInlinedOnDisposeClosure2x1(private val disposable: CompositeDisposable): DisposableEffectResult {
    override fun dispose() {
        
        // Anything added to this CompositeDisposable afterwards is disposed immediately.
        disposable.dispose()
    }
}
