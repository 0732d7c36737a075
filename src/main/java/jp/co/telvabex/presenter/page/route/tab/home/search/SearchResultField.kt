/*
 * Renders search results as a row of equal-width tabs, one per searchTypes entry, then a divider
 * and a scrolling list whose rows depend on the selected tab. The caller owns both the selection
 * and the data. A tab tap is only reported through onTapSearchTab, so the list changes only when
 * the caller recomposes this with a new selectedSearchType. Cell taps likewise pass a post id, tag
 * name or user id outward, and a centered zero-results message covers the list area when the
 * relevant count is missing or zero.
 */
package jp.co.telvabex.presenter.page.route.tab.home.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.repository.webapi.top.SearchTargetsApi
import jp.co.telvabex.ui.theme.BorderLineColor03

/**
 * Holds no state of its own; every recomposition rebuilds the tabs and list from the parameters.
 */
@Composable
fun SearchResultField(
    searchTypes: Map<SearchType, String>,
    searchResult: SearchTargetsApi.Get.Response.Data,
    selectedSearchType: SearchType,
    onTapSearchTab: (SearchType) -> Unit,
    onTapPostCell: (postId: Int) -> Unit,
    onTapHashTagCell: (tagName: String) -> Unit,
    onTapUserCell: (userId: String) -> Unit
) {

    Column(
        modifier = Modifier.fillMaxSize().background(Color.White),
        verticalArrangement = Arrangement.Top
    ) {
        // Uses one grid column per search type, so the tabs share the 45dp row in a single line;
        // four entries give each tab a quarter of the width. searchTypes needs at least one entry,
        // because GridCells.Fixed requires a positive count.
        LazyVerticalGrid(
            columns = GridCells.Fixed(searchTypes.size),
            modifier =
            Modifier
                .fillMaxWidth()
                .height(45.dp)
        ) {
            // Tabs follow the map's iteration order, and each closure receives the current
            // selection along with its entry.
            searchTypes.forEach { entry ->
                item {
                    SearchResultFieldSearchResultFieldClosure1x1x1x1(onTapSearchTab, entry, selectedSearchType)(this)
                }
            }
        }
        Spacer(
            modifier =
            Modifier
                .fillMaxWidth()
                .height(2.dp)
                .background(BorderLineColor03)
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The Box stacks the zero-results text over the list and centers it within the same area.
        Box(modifier = Modifier.fillMaxSize()) {
            LazyColumn(
                modifier = Modifier.fillMaxSize()
            ) {
                // Only the lists that match the selected tab become rows, and a null list adds no
                // rows instead of failing.
                when (selectedSearchType) {
                    // The All tab shows users, then tags, then posts in one continuous list, with
                    // each row wired to the callback for its kind.
                    SearchType.All -> {
                            searchResult.users?.forEach { data ->
                                item {
                                    SearchResultFieldSearchResultFieldClosure1x2x1x1x1(data, onTapUserCell)(this)
                                }
                            }
                            searchResult.tags?.forEach { data ->
                                item {
                                    SearchResultFieldSearchResultFieldClosure1x2x1x2x1(data, onTapHashTagCell)(this)
                                }
                            }
                            searchResult.posts?.forEach { data ->
                                item {
                                    SearchResultFieldSearchResultFieldClosure1x2x1x3x1(data, onTapPostCell)(this)
                                }
                            }
                    }
                    SearchType.User -> {
                            searchResult.users?.map { data ->
                                item {
                                    SearchResultFieldSearchResultFieldClosure1x2x1x6x1(data, onTapUserCell)(this)
                                }
                            }
                    }
                    SearchType.Tag -> {
                            searchResult.tags?.map { data ->
                                item {
                                    SearchResultFieldSearchResultFieldClosure1x2x1x5x1(data, onTapHashTagCell)(this)
                                }
                            }
                    }
                    // Post rows report through onTapPostCell, whose argument is an Int post id.
                    SearchType.Post -> searchResult.posts?.forEach { data ->
                        item {
                            SearchResultFieldSearchResultFieldClosure1x2x1x4x1(data, onTapPostCell)(this)
                        }
                    }
                }
            }

            // Whether the message shows depends on totalCounts, not on the lists drawn above.
            when (selectedSearchType) {
                SearchType.All -> {
                    // Elvis binds tighter than ==, so each test reads (count ?: 0) == 0, and a
                    // null totalCounts counts as zero. All shows the message only when all three
                    // counts are zero; counts of 0, 0 and 3 hide it.
                    if (searchResult.totalCounts?.posts ?: 0 == 0 &&
                        searchResult.totalCounts?.tags ?: 0 == 0 &&
                        searchResult.totalCounts?.users ?: 0 == 0) {
                        Text(
                            text = "検索結果が0件です",
                            modifier =
                            Modifier.align(Alignment.Center),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                SearchType.User -> {
                    // Each single-category tab checks only its own count.
                    if (searchResult.totalCounts?.users ?: 0 == 0) {
                        Text(
                            text = "検索結果が0件です",
                            modifier =
                            Modifier.align(Alignment.Center),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                SearchType.Tag -> {
                    if (searchResult.totalCounts?.tags ?: 0 == 0) {
                        Text(
                            text = "検索結果が0件です",
                            modifier =
                            Modifier.align(Alignment.Center),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                SearchType.Post -> {
                    if (searchResult.totalCounts?.posts ?: 0 == 0) {
                        Text(
                            text = "検索結果が0件です",
                            modifier =
                            Modifier.align(Alignment.Center),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}
