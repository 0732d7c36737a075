/*
 * Holds a single global store. dispatch runs the pure reducer to get the new AppState, then runs
 * the side effect some actions carry (drawer calls launched in state.scope, navigation on
 * rootNav), then calls every subscriber.
 */
package jp.co.telvabex.state

import kotlinx.coroutines.launch

class Store(private val reducer: (AppState, Action) -> AppState, initialState: AppState) {
    var state: AppState = initialState
        private set
    private val listeners = mutableListOf<() -> Unit>()

    fun dispatch(action: Action) {
        // The reducer runs first, so the effects below see the new state, for example the drawer
        // set by OpenModalBottomDrawer. CloseModalBottomDrawer and Navigate leave the state as it
        // is and only trigger the effect, which is skipped while scope or rootNav is still null.
        state = reducer(state, action)
        when (action) {
            is Action.OpenModalBottomDrawer -> state.scope?.launch { state.drawerState.open() }
            is Action.ExpandModalBottomDrawer -> state.scope?.launch { state.drawerState.expand() }
            is Action.CloseModalBottomDrawer -> state.scope?.launch { state.drawerState.close() }
            is Action.Navigate -> state.rootNav?.navigate(action.route)
            else -> Unit
        }
        // Iterates over a copy, so a listener may unsubscribe during the call without a
        // ConcurrentModificationException.
        listeners.toList().forEach { it() }
    }

    fun subscribe(listener: () -> Unit): () -> Unit {
        listeners.add(listener)
        // Subscribing the same lambda twice adds it twice, and each returned function removes one
        // of them.
        return { listeners.remove(listener) }
    }
}

fun reducer(state: AppState, action: Action): AppState = when (action) {
    is Action.SetLoading -> state.copy(isLoading = true)
    is Action.ClearLoading -> state.copy(isLoading = false)
    is Action.RequireUpdate -> state.copy(isRequiredUpdate = true)
    is Action.SetRootNav -> state.copy(rootNav = action.rootNav)
    is Action.SetScope -> state.copy(scope = action.scope)
    is Action.SetSNSPayload -> state.copy(notificationNewsType = action.newsType)
    is Action.SetMetapsPayload -> state.copy(metapsPayloadType = action.type)
    is Action.SetDeepLinkNavType -> state.copy(deepLinkNavType = action.navType)
    is Action.SetBottomDrawerState -> state.copy(drawerState = action.state)
    is Action.OpenModalBottomDrawer -> state.copy(drawer = action.drawer)
    is Action.ExpandModalBottomDrawer -> state.copy(drawer = action.drawer)
    is Action.CloseModalBottomDrawer -> state
    is Action.Navigate -> state
    is Action.ShowDialog -> state.copy(showingDialog = true, dialogTitle = action.title, dialogMessage = action.message)
    is Action.DismissDialog -> state.copy(showingDialog = false)
}

val store = Store(::reducer, AppState())
