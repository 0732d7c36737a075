/*
 * Handles a post tap by navigating the shared root controller to "posts/create/location".
 */
package jp.co.telvabex.presenter.page.route.users.follow

import jp.co.telvabex.state.AppState
import jp.co.telvabex.state.store

internal object FollowUserPageFollowUserPageOnTapPostClosure : () -> Unit {
    override fun invoke() {
        val rootNav = (store.state as AppState).rootNav
        // Does nothing while rootNav is still null.
        rootNav?.navigate("posts/create/location")
    }
}
