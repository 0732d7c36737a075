/*
 * Removes the observer from its owner's lifecycle when the effect is disposed, so it gets no more
 * events after the composable leaves.
 */
package jp.co.telvabex.presenter.page.route.maintenance

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class MaintenancePageMaintenancePageInvokeInlinedOnDisposeClosure2x1(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
