/*
 * Fills the area from a selected suggestion, rewrites both keyword fields from its parts, stores
 * its prefecture and city keys, and locks input as read-only.
 */
package jp.co.telvabex.presenter.page.route.area.address

import androidx.compose.ui.focus.FocusManager
import jp.co.telvabex.repository.webapi.first_launch.MapAddressesApi

internal class AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x6(
    private val focusManager: FocusManager,
    private val state: State
) : (MapAddressesApi.Get.Response.Data.AddressData) -> Unit {
    override fun invoke(address: MapAddressesApi.Get.Response.Data.AddressData) {
        focusManager.clearFocus()
        // radius is left out of the copy, so the area keeps whatever radius it had.
        state.area = state.area.copy(
            latitude = address.latitude,
            longitude = address.longitude,
            radiusType = address.radiusType,
            zipcode = address.zipcode,
            prefecture = address.prefecture,
            city = address.city,
            town = address.town
        )
        // Built as zipcode, a space, then prefecture, city and town concatenated directly.
        state.zipcodeKeyword = "${address.zipcode} ${address.prefecture}${address.city}${address.town}"
        state.addressKeyword = "${address.city}${address.town}"
        // Null keys are stored as empty strings.
        state.prefectureKey = address.prefectureKey ?: ""
        state.cityKey = address.cityKey ?: ""
        state.readOnly = true
    }
}
