/*
 * No-argument callback that launches a coroutine in the given scope on each call and copies six
 * fields of the global store's state into MyAppState.
 */
package jp.co.telvabex

import jp.co.telvabex.state.store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MainActivityMyAppClosure1x1(
    private val scope: CoroutineScope,
    private val state: MyAppState
) : Function0<Unit> {
    override fun invoke() {
        // Copies the current store state into the UI state.
        scope.launch {
            // Fields are read when the coroutine runs, which may be after invoke has returned.
            state.isRequiredUpdate = store.state.isRequiredUpdate
            state.isLoading = store.state.isLoading
            state.drawer = store.state.drawer
            state.showingDialog = store.state.showingDialog
            state.dialogTitle = store.state.dialogTitle
            state.dialogMessage = store.state.dialogMessage
        }
    }
}
