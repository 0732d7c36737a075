/*
 * Keyboard-action handler that ignores its KeyboardActionScope argument and only clears focus
 * through the captured FocusManager, so no field stays focused.
 */
package jp.co.telvabex.presenter.page.modal

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

internal class ReportModalDrawerReportModalDrawerClosure2x2x1x2(
    private val focusManager: FocusManager
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
