/*
 * Handles a pointer event by ignoring the Offset it receives and clearing focus from whichever
 * element currently holds it.
 */
package jp.co.telvabex.presenter.page.route.membership.register

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset

internal class RegisterMembershipPageRegisterMembershipPageDefaultModifierClosure1x1(
    private val focusManager: FocusManager,
) : (Offset) -> Unit {
    override fun invoke(it: Offset) {
        focusManager.clearFocus()
    }
}
