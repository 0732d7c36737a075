/*
 * Holds the page's changing UI values as Compose state, so a write to any field recomposes
 * whatever reads it. The keywords, the prefecture and address lists, the validation text and the
 * read-only flag all start empty or false, and inputMode starts at ZIPCODE.
 */
package jp.co.telvabex.presenter.page.route.area.address

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.repository.webapi.first_launch.MapAddressesApi

internal class State {
    var area by mutableStateOf(AreaDataClass())

    var inputMode by mutableStateOf(InputMode.ZIPCODE)
    var prefectures by mutableStateOf(emptyList<String>())
    var addresses by mutableStateOf(
        emptyList<MapAddressesApi.Get.Response.Data.AddressData>()
    )
    var zipcodeKeyword by mutableStateOf("")
    var addressKeyword by mutableStateOf("")
    var validationError by mutableStateOf("")
    var readOnly by mutableStateOf(false)
    var prefectureKey by mutableStateOf("")
    var cityKey by mutableStateOf("")
}
