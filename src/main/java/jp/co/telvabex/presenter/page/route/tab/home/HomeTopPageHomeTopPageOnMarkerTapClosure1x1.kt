/*
 * Scrolls the map's post list so the post whose marker was tapped comes into view. If no map post
 * has that id, nothing scrolls.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlin.math.min

//when marker tapped, do scroll and the marker's post item focused
internal class HomeTopPageHomeTopPageOnMarkerTapClosure1x1(
    private val state: HomeTopState,
    private val postId: Int,
    private val viewModel: HomeTopPageViewModel,
    private val savableState: HomeTopSavableState,
    private val mapLazyListState: LazyListState,
    private val offset: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val focusedPostIndex = state.mapPosts.mapIndexed { index, postModel -> Pair(index, postModel) }.firstOrNull { pair ->
            pair.second.id == postId
        }?.first
        focusedPostIndex?.let { index ->
            val listSize = state.mapPosts.size
            // When the previous item is shown it sits ahead of the posts, so items shift by one. A
            // post at index 3 scrolls to item 4, and the target is capped at the map post count.
            val indexAdjustment = if (viewModel.shouldShowPrev(savableState)) 1 else 0
            val targetIndex = min(index + indexAdjustment, listSize)
            // Only the first post ignores the offset and scrolls flush to the top.
            mapLazyListState.scrollToItem(targetIndex, if (index == 0) 0 else offset)
        }
    }
}
