package jp.co.telvabex.presenter.page.route.posts.hashtag

import androidx.compose.foundation.lazy.LazyListState
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope

class HashTagPageHashTagPageOnMarkerTapClosure1x1(
    private val state: State,
    private val postId: Int,
    private val mapLazyListState: LazyListState,
    private val offset: Int
) : suspend (CoroutineScope) -> Unit {
    // Scrolls the map list to the tapped post; the first item is scrolled to without offset.
    override suspend fun invoke(scope: CoroutineScope) {
        // Finds the post's position by id. An id not present in state.posts leaves the list where
        // it is. The offset is a pixel scroll past the item's start.
        val maybePost = state.posts.withIndex().firstOrNull { it.value.id == postId }
        if (maybePost != null) {
            val index = maybePost.index
            mapLazyListState.scrollToItem(
                min(index, state.posts.size),
                if (index == 0) 0 else offset
            )
        }
    }
}
