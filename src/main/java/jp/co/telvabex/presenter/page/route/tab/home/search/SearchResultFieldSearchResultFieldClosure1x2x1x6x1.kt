/*
 * Renders one user search result as a lazy-list item: a user cell followed by a thin divider line.
 * The class is a composable function object over LazyItemScope that holds the user data and tap
 * callback, passing the callback unchanged to the cell.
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

internal class SearchResultFieldSearchResultFieldClosure1x2x1x6x1(
    private val userData: SearchTargetsApi.Get.Response.Data.UserData,
    private val onTapUserCell: (userId: String) -> Unit
) :
    @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Null response fields become empty strings, so the cell always receives non-null values.
        // In the divider below, padding comes before height, so the 1dp colored line is inset 16dp
        // on every side and takes 33dp of height in all.
        SearchResultUserCell(
            userId = userData.id ?: "",
            userImageUrl = userData.imageUrl ?: "",
            nickname = userData.nickname ?: "",
            customId = userData.customId ?: "",
            onTapUserCell = onTapUserCell
        )

        // Divider
        Spacer(
            modifier = Modifier
                .padding(16.dp)
                .height(1.dp)
                .fillMaxWidth()
                .background(BorderLineColor03)
        )
    }
}
