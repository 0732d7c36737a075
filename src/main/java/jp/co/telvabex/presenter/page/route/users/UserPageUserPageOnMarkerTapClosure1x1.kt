/*
 * Builds a suspend coroutine block that scrolls the map's lazy list to the post matching a tapped
 * marker.
 */
package jp.co.telvabex.presenter.page.route.users

import androidx.compose.foundation.lazy.LazyListState

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope

internal fun UserPageUserPageOnMarkerTapClosure1x1(
  state: State,
  postId: Int,
  mapLazyListState: LazyListState,
  offset: Int,
): suspend CoroutineScope.() -> Unit = scrollToMarkedPost@{
  // Pairs each post with its index and takes the first whose id matches; for example, postId 7
  // among post ids 3, 7, 9 gives index 1, and with no match the block returns without scrolling.
  val indexMarkedPost = state.posts
    .mapIndexed{index, post -> Pair(index, post) }
    .firstOrNull { it.second.id == postId }?.first ?: return@scrollToMarkedPost
  // The first post is scrolled to without an offset
  mapLazyListState.scrollToItem(min(indexMarkedPost, state.posts.size), if (indexMarkedPost == 0) 0 else offset)
}
