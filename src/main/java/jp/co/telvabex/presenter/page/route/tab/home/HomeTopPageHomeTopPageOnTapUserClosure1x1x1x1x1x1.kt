/*
 * Stateless popUpTo configuration that sets saveState, so the state of the popped destinations is
 * saved for later restoring.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.navigation.PopUpToBuilder

object HomeTopPageHomeTopPageOnTapUserClosure1x1x1x1x1x1 : (PopUpToBuilder) -> Unit {

    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.saveState = true
    }

}
