/*
 * Suspending action that jumps the list to the given index without animation, clamped so it never
 * goes past the last post.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlin.math.min

internal class HomeTopPageHomeTopPageOnTapPreviewClosure1x1x1(
    private val listLazyListState: LazyListState,
    private val index: Int,
    private val state: HomeTopState
) : suspend (CoroutineScope) -> Unit {

    /**
     * For example, with 3 posts an index of 7 scrolls to item 2.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Clamp to the last post
        listLazyListState.scrollToItem(min(index, state.posts.size - 1))
    }

}
