/*
 * A popUpTo option block that sets saveState, so destinations popped by that navigate call keep
 * their state for later restore.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.navigation.PopUpToBuilder

/** popUpTo で状態を保存する設定。 */
internal object HomeTopPageHomeTopPageDispatchMetapsPayloadStateClosure2x1x1 : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.saveState = true
    }
}
