/*
 * Closes the bottom drawer, then navigates the root nav to the address route, with back_to set to
 * the route of the last back-stack entry.
 */
package jp.co.telvabex.presenter.page.route.tab.my

import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

object MyTabPageMyTopPageOnTapAreaPullDownClosure1x1x2 : () -> Unit {
    override fun invoke() {
        store.dispatch(Action.CloseModalBottomDrawer)
        store.state.rootNav?.currentBackStack?.value?.map { it.destination.route }
            .let {
                store.state.rootNav?.navigate("area/address/?back_to=${it?.last()}")
            }
    }
}
