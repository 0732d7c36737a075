/*
 * Scrolls the list view to the given index, capped at the last post index. With 5 posts, an index
 * of 9 becomes 4.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlin.math.min

//when switching from map to list, scroll to map's focused post
internal class HomeTopPageHomeTopPageOnSwitchDisplayClosure1x1(
    private val listLazyListState: LazyListState,
    private val index: Int,
    private val state: HomeTopState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val listSize = state.posts.size - 1
        val targetIndex = min(index, listSize)
        listLazyListState.scrollToItem(targetIndex)
    }
}
