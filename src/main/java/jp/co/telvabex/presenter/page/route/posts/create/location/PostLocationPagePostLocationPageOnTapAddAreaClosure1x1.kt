/*
 * Opens the address screen on the root NavController, passing the current top route as back_to and
 * restoring saved state; it does nothing while rootNav is null.
 */
package jp.co.telvabex.presenter.page.route.posts.create.location

import jp.co.telvabex.state.store

internal object PostLocationPagePostLocationPageOnTapAddAreaClosure1x1 : () -> Unit {
    override fun invoke() {
        val backToRoutes =
            store.state.rootNav?.currentBackStack?.value?.map { it.destination.route }
        store.state.rootNav?.navigate("area/address/?back_to=${backToRoutes?.last()}") {
            restoreState = true
        }
    }
}
