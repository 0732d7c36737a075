/*
 * Callback that dispatches CloseModalBottomDrawer to the global store each time it is invoked.
 */
package jp.co.telvabex

import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

internal object MainActivityMyAppScaffoldClosure1x1x4 : Function0<Unit> {
    override fun invoke() {
        store.dispatch(Action.CloseModalBottomDrawer)
    }
}
