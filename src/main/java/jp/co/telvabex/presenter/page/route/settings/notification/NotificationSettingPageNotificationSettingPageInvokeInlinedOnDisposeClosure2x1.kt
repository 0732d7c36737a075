/*
 * Serves as a DisposableEffect result. When the effect leaves composition, it disposes the shared
 * CompositeDisposable, which cancels every subscription still held in it.
 */
package jp.co.telvabex.presenter.page.route.settings.notification

import androidx.compose.runtime.DisposableEffectResult

import io.reactivex.rxjava3.disposables.CompositeDisposable

class NotificationSettingPageNotificationSettingPageInvokeInlinedOnDisposeClosure2x1(
    private val disposable: CompositeDisposable
) : DisposableEffectResult {
    override fun dispose() {
        disposable.dispose()
    }

}
