/*
 * Opens the add-area address screen, passing the route of the newest root back stack entry as
 * back_to.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import jp.co.telvabex.state.store

//add area
object HomeTopPageHomeTopPageOnTapAddAreaClosure1x1 : () -> Unit {
    override fun invoke() {
        val backQueue : List<String?>? = store.state.rootNav?.currentBackStack?.value?.map { it.destination.route }
        store.state.rootNav?.navigate("area/address/?back_to=${backQueue?.last()}")
    }
}
