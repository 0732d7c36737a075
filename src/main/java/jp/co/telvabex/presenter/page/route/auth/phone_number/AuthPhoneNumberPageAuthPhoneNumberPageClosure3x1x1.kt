/*
 * Keyboard-action callback for the phone number page: when the action fires, it ignores the scope
 * and clears focus through the given FocusManager.
 */
package jp.co.telvabex.presenter.page.route.auth.phone_number

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

internal class AuthPhoneNumberPageAuthPhoneNumberPageClosure3x1x1(
    private val focusManager: FocusManager,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
