/*
 * Draws one tab cell of a search-type grid from a single map entry, using the key as the search
 * type and the value as the shown label. A tap hands the key to onTapSearchTab. The class keeps no
 * state of its own, so the selected look moves only when the caller composes it again with a new
 * selectedSearchType.
 */
package jp.co.telvabex.presenter.page.route.tab.home.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import jp.co.telvabex.ui.theme.BorderLineColor
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03

// 検索タブのアイテム
internal class SearchResultFieldSearchResultFieldClosure1x1x1x1(
    private val onTapSearchTab: (SearchType) -> Unit,
    private val entry: Map.Entry<SearchType, String>,
    private val selectedSearchType: SearchType
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        // The click target is the whole full-width, 45 dp tall box, not just the text, so a tap
        // anywhere in the cell picks that type.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 45.dp)
                .clickable(
                    onClick = { onTapSearchTab.invoke(entry.key) }
                )
        ) {
            // The label is always bold at 14 sp. Only its color marks the selection: TextBlack01
            // when the entry's key matches selectedSearchType, and TextBlack03 otherwise.
            Text(
                text = entry.value,
                modifier = Modifier.align(alignment = Alignment.Center),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                color = if (entry.key == selectedSearchType) TextBlack01 else TextBlack03
            )
            // 選択中のタブには下線を表示する
            if (entry.key == selectedSearchType) {
                // This line is 2 dp tall, spans the box width and is anchored to the bottom center
                // of the 45 dp box, so it sits flush under the selected label.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(height = 2.dp)
                        .background(BorderLineColor)
                        .align(alignment = Alignment.BottomCenter)
                )
            }
        }
    }
}
