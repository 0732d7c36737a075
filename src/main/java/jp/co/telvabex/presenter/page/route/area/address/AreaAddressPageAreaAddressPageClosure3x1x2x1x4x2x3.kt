/*
 * Clears the chosen address: drops focus, nulls the area's location and place fields, unlocks
 * input, and empties both keywords and the suggestion list.
 */
package jp.co.telvabex.presenter.page.route.area.address

import androidx.compose.ui.focus.FocusManager

internal class AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x3(
    private val focusManager: FocusManager,
    private val state: State
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        // radiusType is not in the copy, so it keeps its previous value.
        state.area = state.area.copy(
            latitude = null,
            longitude = null,
            zipcode = null,
            prefecture = null,
            city = null,
            town = null,
            radius = null
        )
        state.readOnly = false
        state.addressKeyword = ""
        state.zipcodeKeyword = ""
        state.addresses = emptyList()
    }
}
