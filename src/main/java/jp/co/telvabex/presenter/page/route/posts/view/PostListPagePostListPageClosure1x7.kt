/*
 * Suspend block that jumps the lazy list to a stored post position once posts exist, moving there
 * instantly with scrollToItem instead of animating.
 */
package jp.co.telvabex.presenter.page.route.posts.view

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.CoroutineScope

import kotlin.math.min

internal class PostListPagePostListPageClosure1x7(
    private val lazyListState: LazyListState,
    private val index: Int,
    private val state: State
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Clamp to the last post in case the list got shorter
        if (state.posts.isEmpty()) return
        // Returning early on an empty list keeps maxIndex from becoming -1.
        val maxIndex = state.posts.size - 1
        // With index 10 and 4 posts, maxIndex is 3, so the list scrolls to item 3.
        val scrollIndex = min(index, maxIndex)
        lazyListState.scrollToItem(index = scrollIndex)
    }
}
