/*
 * No-argument callback that clears the current UI focus through the held FocusManager.
 */
package jp.co.telvabex.presenter.page.route.area.confirm

import androidx.compose.ui.focus.FocusManager

internal class AreaConfirmPageAreaConfirmPageClosure2x1x1(
    private val focusManager: FocusManager
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
    }
}
