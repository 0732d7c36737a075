/*
 * Scrolls the map's item list to the post whose id matches postId and leaves the list as it is
 * when no post matches.
 */
package jp.co.telvabex.presenter.page.route.posts.stocking

import androidx.compose.foundation.lazy.LazyListState
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope

internal class StockingPostPageStockingPostPageOnMarkerTapClosure1x1(
    private val state: State,
    private val postId: Int,
    private val mapLazyListState: LazyListState,
    private val offset: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // For example, ids [5, 9, 12] with postId 9 give index 1, scrolled with offset, while
        // postId 5 gives index 0 and scroll offset 0.
        state.posts.mapIndexed { i, x -> i to x }.find { it.second.id == postId }?.let {
            val index = it.first
            // The first item is scrolled to without an offset
            mapLazyListState.scrollToItem(
                index = min(index, state.posts.size),
                scrollOffset = if (index == 0) 0 else offset
            )
        }
    }
}
