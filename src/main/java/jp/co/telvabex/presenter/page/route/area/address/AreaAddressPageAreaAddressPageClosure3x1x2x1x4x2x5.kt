/*
 * No-argument callback that only clears the current keyboard focus, leaving page state untouched.
 */
package jp.co.telvabex.presenter.page.route.area.address

import androidx.compose.ui.focus.FocusManager

internal class AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x5(private val focusManager: FocusManager) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
    }
}
