/*
 * Renders one user row of a search result list from API user data, then a divider. Nullable fields
 * are replaced before they reach the cell, and taps go straight through onTapUserCell.
 */
package jp.co.telvabex.presenter.page.route.tab.home.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import jp.co.telvabex.presenter.page.route.tab.home.search.cell.SearchResultUserCell
import jp.co.telvabex.repository.webapi.top.SearchTargetsApi
import jp.co.telvabex.ui.theme.BorderLineColor03

// 検索ユーザーのアイテム
internal class SearchResultFieldSearchResultFieldClosure1x2x1x1x1(
    private val data: SearchTargetsApi.Get.Response.Data.UserData,
    private val onTapUserCell: (String) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    /**
     * The cell is emitted first and the divider second, so every row, including the last, ends
     * with its own divider.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Arguments go in the order id, image URL, nickname, custom id, and any null field is
        // passed as an empty string.
        SearchResultUserCell(
            data.id ?: "",
            data.imageUrl ?: "",
            data.nickname ?: "",
            data.customId ?: "",
            onTapUserCell
        )
        // Padding comes before height, so the spacer is 16 + 1 + 16 = 33 dp tall. Only the inner 1
        // dp line is painted, stopping 16 dp short of each side.
        Spacer(
            modifier = Modifier
                .padding(all = 16.dp)
                .height(height = 1.dp)
                .fillMaxWidth()
                .background(BorderLineColor03)
        )
    }
}
