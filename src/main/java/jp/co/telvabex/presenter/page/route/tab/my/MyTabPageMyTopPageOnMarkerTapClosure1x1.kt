/*
 * Scrolls the map's post list to the post whose id is postId, if that post is in state.posts.
 */
package jp.co.telvabex.presenter.page.route.tab.my

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.CoroutineScope

internal class MyTabPageMyTopPageOnMarkerTapClosure1x1(
    private val state: State,
    private val postId: Int,
    private val mapLazyListState: LazyListState,
    private val offset: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Pairs each post with its index to find the first match; if nothing matches, no scroll
        // happens.
        state.posts.mapIndexed { index, post ->
            index to post
        }.firstOrNull { it.second.id == postId }?.also {
            mapLazyListState.scrollToItem(
                index = minOf(it.first, state.posts.size),
                scrollOffset = if (it.first == 0) 0 else offset
            )
        }
    }
}
