/*
 * Scrolls the map's post list to the post whose id matches the saved focused id. If no map post
 * matches, nothing scrolls.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

//when switching from list to map, scroll to focused post id
internal class HomeTopPageHomeTopPageOnSwitchDisplayClosure1x7(
    private val state: HomeTopState,
    private val savableState: HomeTopSavableState,
    private val mapLazyListState: LazyListState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val focusedPostIndex = state.mapPosts.mapIndexed { index, postModel -> Pair(index, postModel) }.firstOrNull { pair ->
            pair.second.id == savableState.focusedPostId
        }?.first
        // The target is always one past the post's index, so a post at index 2 scrolls to item 3.
        focusedPostIndex?.let { index ->
            mapLazyListState.scrollToItem(index.plus(1))
        }
    }
}
