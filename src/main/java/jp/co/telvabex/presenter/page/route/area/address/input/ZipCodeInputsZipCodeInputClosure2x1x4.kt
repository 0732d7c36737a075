/*
 * Emits one tappable text row per address into a lazy list, in list order; tapping a row passes
 * that address to the given callback.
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

/**
 * [MapAddressesApi.Get.Response.Data.AddressData]をリスト表示させます
 *
 * @property addresses リストに張り付けるアドレスデータ
 * @property addressListOnTap リストのひとつがタップされたときの処理
 */
class ZipCodeInputsZipCodeInputClosure2x1x4(
    private val addresses: List<MapAddressesApi.Get.Response.Data.AddressData>,
    private val addressListOnTap: (MapAddressesApi.Get.Response.Data.AddressData) -> Unit,
) : (LazyListScope) -> Unit{
    override fun invoke(lazyColumn: LazyListScope) {
        addresses.forEach { address ->
            lazyColumn.item {
                Text(
                    text = "${address.zipcode} ${address.city}${address.town}",
                    modifier = Modifier
                        .height(50.dp)
                        .padding(16.dp)
                        .fillMaxWidth()
                        .clickable(
                            onClick = remember(addressListOnTap, address) {
                                { addressListOnTap(address) }
                            }
                        ),
                    color = TextBlack01,
                    fontSize = 14.sp
                )
            }
        }

    }
}
