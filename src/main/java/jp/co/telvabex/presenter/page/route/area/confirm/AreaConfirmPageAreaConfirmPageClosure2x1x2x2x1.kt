/*
 * Keyboard-action callback that clears UI focus. It ignores its KeyboardActionScope argument, so
 * every keyboard action does the same thing.
 */
package jp.co.telvabex.presenter.page.route.area.confirm

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

internal class AreaConfirmPageAreaConfirmPageClosure2x1x2x2x1(
    private val focusManager: FocusManager
) : (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardScope: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
