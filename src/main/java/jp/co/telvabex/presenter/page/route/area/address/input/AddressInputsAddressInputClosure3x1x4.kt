/*
 * Builds lazy list content with one clickable 50dp text row per address, and a tap passes that
 * row's address to the stored callback. Rows follow the order of addresses, so an empty list adds
 * no items.
 */
package jp.co.telvabex.presenter.page.route.area.address.input

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import jp.co.telvabex.repository.webapi.first_launch.MapAddressesApi
import jp.co.telvabex.ui.theme.TextBlack01

internal class AddressInputsAddressInputClosure3x1x4(
    private val addresses: List<MapAddressesApi.Get.Response.Data.AddressData>,
    private val addressListOnTap: (MapAddressesApi.Get.Response.Data.AddressData) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        for (address in addresses) {
            listScope.item {
                // The two parts are joined with no separator: city "A" and town "B" display as
                // "AB".
                val text = address.city + address.town
                val modifier: Modifier =
                    Modifier
                        .height(50.dp)
                        .padding(16.dp)
                        .fillMaxWidth()

                // Keyed on the callback and the address, so the click lambda is rebuilt only when
                // one of them changes between recompositions.
                val onClick = remember(addressListOnTap, address) {
                    { addressListOnTap(address) }
                }
                Text(
                    text = text,
                    modifier = modifier.clickable(onClick = onClick),
                    color = TextBlack01,
                    fontSize = 14.sp
                )
            }
        }
    }
}
