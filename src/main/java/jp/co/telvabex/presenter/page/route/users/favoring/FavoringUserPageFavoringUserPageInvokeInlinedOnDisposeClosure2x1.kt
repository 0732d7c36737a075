/*
 * Effect cleanup that disposes the given CompositeDisposable, ending every subscription it holds
 * and any added later.
 */
package jp.co.telvabex.presenter.page.route.users.favoring

import androidx.compose.runtime.DisposableEffectResult
import io.reactivex.rxjava3.disposables.CompositeDisposable

class FavoringUserPageFavoringUserPageInvokeInlinedOnDisposeClosure2x1(
    private val disposable: CompositeDisposable
) : DisposableEffectResult {

    override fun dispose() {
        disposable.dispose()
    }
}
