/*
 * Toggles the page between zipcode and address input, then resets the search state if no city has
 * been picked yet.
 */
package jp.co.telvabex.presenter.page.route.area.address

internal class AreaAddressPageAreaAddressPageClosure3x1x2x1x2x1(private val state: State) : () -> Unit {
    override fun invoke() {
        // Any mode other than ZIPCODE, including ADDRESS, switches to ZIPCODE.
        state.inputMode = when (state.inputMode) {
            InputMode.ZIPCODE -> InputMode.ADDRESS
            else -> InputMode.ZIPCODE
        }
        // A chosen city keeps its area and keywords across the toggle; only an unfinished search
        // is wiped.
        if (state.area.city == null) {
            state.readOnly = false
            state.addressKeyword = ""
            state.zipcodeKeyword = ""
            state.addresses = emptyList()
            state.area = state.area.copy(
                latitude = null,
                longitude = null,
                zipcode = null,
                prefecture = null,
                city = null,
                town = null,
                radius = null
            )
        }
    }
}
