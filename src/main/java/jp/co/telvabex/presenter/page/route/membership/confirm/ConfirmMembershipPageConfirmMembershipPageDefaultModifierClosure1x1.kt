/*
 * Clears focus through the given FocusManager whenever it is invoked. The Offset argument is
 * ignored.
 */
package jp.co.telvabex.presenter.page.route.membership.confirm

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset

internal class ConfirmMembershipPageConfirmMembershipPageDefaultModifierClosure1x1(private val focusManager: FocusManager): (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        focusManager.clearFocus()
    }
}
