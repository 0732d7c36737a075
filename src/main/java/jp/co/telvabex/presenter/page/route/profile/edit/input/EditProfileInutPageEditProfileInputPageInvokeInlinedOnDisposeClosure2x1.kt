/*
 * Effect cleanup that disposes the page's CompositeDisposable when the effect leaves composition,
 * cancelling any subscriptions still running in it.
 */
package jp.co.telvabex.presenter.page.route.profile.edit.input

import androidx.compose.runtime.DisposableEffectResult

import io.reactivex.rxjava3.disposables.CompositeDisposable

class EditProfileInutPageEditProfileInputPageInvokeInlinedOnDisposeClosure2x1(
    private val disposable: CompositeDisposable): DisposableEffectResult {
    override fun dispose() {
        disposable.dispose()
    }
}
