/*
 * No-argument callback that, while no city is chosen in the state, drops keyboard focus and
 * empties the address suggestion list.
 */
package jp.co.telvabex.presenter.page.route.area.address

import androidx.compose.ui.focus.FocusManager

internal class AreaAddressPageAreaAddressPageClosure3x1x1(
    private val state: State,
    private val focusManager: FocusManager
) : () -> Unit {
    override fun invoke() {
        if (state.area.city == null) {
            focusManager.clearFocus()
            state.addresses = emptyList()
        }
    }
}
