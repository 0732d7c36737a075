/*
 * Tap callback that receives the tap position, ignores it and clears focus, so a tap anywhere it
 * is attached drops focus from the input.
 */
package jp.co.telvabex.presenter.page.route.auth.phone_number

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset

internal class AuthPhoneNumberPageAuthPhoneNumberPageDefaultModifierClosure1x1(
    private val focusManager: FocusManager,
) : (Offset) -> Unit {
    override fun invoke(it: Offset) {
        focusManager.clearFocus()
    }
}
