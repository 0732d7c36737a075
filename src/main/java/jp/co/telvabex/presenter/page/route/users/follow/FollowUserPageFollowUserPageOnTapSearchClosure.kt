/*
 * Sends the root controller to "tab/home". It pops back to "launcher" while saving the popped
 * state and restores any state saved for the destination.
 */
package jp.co.telvabex.presenter.page.route.users.follow

import jp.co.telvabex.state.AppState
import jp.co.telvabex.state.store

internal object FollowUserPageFollowUserPageOnTapSearchClosure : () -> Unit {
    override fun invoke() {
        val rootNav = (store.state as AppState).rootNav
        rootNav?.navigate("tab/home") {
            popUpTo("launcher") {
                saveState = true
            }
            // Reuses the destination when it is already on top instead of stacking a copy.
            launchSingleTop = true
            restoreState = true
        }
    }
}
