/*
 * Renders a full-screen scrolling list of posts and reports scroll-driven focus and visibility to
 * the caller. PostDetailList reads posts from a PostDetailListState and scrolls with a
 * LazyListState that the caller supplies. Two effects start once and watch layoutInfo through
 * snapshotFlow, debounce it, and pass the results out through onChangeFocusedIndex and
 * onVisibleTime. Each row is built by PostDetailListPostDetailListClosure17x1x1, which receives
 * the tap callbacks, profileUid and postUsecase. rememberPostScrollListState keeps one state
 * object across recompositions.
 */
package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier

import jp.co.telvabex.ui.theme.BackgroundWhite
import jp.co.telvabex.usecase.PostUsecase
import jp.co.telvabex.usecase.PostUsecaseImpl

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

@Composable
fun rememberPostScrollListState(state: PostDetailListState? = null): PostDetailListState {
    // remember has no keys, so the state argument is read only on first composition and a
    // different one passed later is ignored.
    return remember { state ?: PostDetailListState() }
}

@Composable
fun PostDetailList(
    state: PostDetailListState,
    lazyListState: LazyListState,
    profileUid: String? = null,
    onChangeFocusedIndex: (Int) -> Unit = {},
    onVisibleTime: (items: List<Pair<Int, Long>>) -> Unit = {},
    onTapUser: (screenName: String) -> Unit = {},
    onTapMenu: (postId: Int) -> Unit = {},
    onTapImage: (contentId: Int, imageIndex: Int) -> Unit = { _, _ -> },
    onTapNavigateRoute: (contentId: Int, apiTag: String) -> Unit = { _, _ -> },
    onTapFavorite: (contentId: Int) -> Unit = {},
    onTapFavoriteUser: (contentId: Int) -> Unit = {},
    onTapComment: (contentId: Int) -> Unit = {},
    onTapStock: (contentId: Int) -> Unit = {},
    onTapShare: (contentId: Int) -> Unit = {},
    onTapHashTag: (hashTag: String) -> Unit = {},
    onTapUrl: (url: String) -> Unit = {},
    onChangeCollapse: (toCollapse: Boolean) -> Unit = {},
    postUsecase: PostUsecase = PostUsecaseImpl(),
) {
    // Reports the index of the item at the vertical center of the viewport
    LaunchedEffect(key1 = true, block = {
        snapshotFlow {
            lazyListState.layoutInfo.visibleItemsInfo to lazyListState.layoutInfo.totalItemsCount
        }
            .flowOn(Dispatchers.Main)
            .debounce(32)
            .map { (items, maxIndex) ->
                val offset = lazyListState.layoutInfo.viewportEndOffset / 2
                // Example: a viewportEndOffset of 1600 gives a center of 800, and an item at
                // offset 700 with size 200 covers 700 to 899, so it is chosen; an item ending
                // exactly at 800 is not.
                val screenCenterItem = items.firstOrNull { item ->
                    item.isScreenCenter(offset = offset)
                }
                // When no item covers the center, totalItemsCount is reported, which is one past
                // the last item index.
                return@map screenCenterItem?.index ?: maxIndex
            }
            .distinctUntilChanged()
            .collect {
                // distinctUntilChanged means this fires only when the centered index actually
                // changes.
                onChangeFocusedIndex(it)
            }
    })

    // Reports, per visible post, a time weight proportional to its visible fraction
    LaunchedEffect(key1 = true, block = {
        snapshotFlow {
            // Only keys and sizes are compared, so scrolling that leaves the same items visible at
            // the same sizes emits nothing new.
            lazyListState.layoutInfo.visibleItemsInfo.map {
                it.key to it.size
            }
        }
            .flowOn(Dispatchers.Main)
            .debounce(100)
            .collect {
                val visibleTimeList: MutableList<Pair<Int, Long>> = mutableListOf()
                // Posts are matched to list items by position; this holds because each post adds
                // exactly one item below.
                state.posts.forEachIndexed { index, post ->
                    val item = lazyListState.layoutInfo.visibleItemsInfo.find {
                        it.index == index
                    }
                    if (item != null) {
                        // Visible pixels come from clipping the item span to the viewport.
                        // Example: with a viewport of 0 to 1000 and an item at offset -200 with
                        // size 400, min(200, 1000) - max(-200, 0) gives 200.
                        val count = min(
                            item.offset + item.size,
                            lazyListState.layoutInfo.viewportEndOffset
                        ) - max(item.offset, lazyListState.layoutInfo.viewportStartOffset)
                        // Continuing that example, 500 * 200 / 400 gives a weight of 250. The 500L
                        // literal keeps the arithmetic in Long, and a null id is sent as 0.
                        visibleTimeList.add((post.id ?: 0) to 500L * count / item.size)
                    } else {
                        visibleTimeList.add((post.id ?: 0) to 0L)
                    }
                }
                // Posts with no visible pixels are dropped, so the callback may receive an empty
                // list.
                onVisibleTime(visibleTimeList.filter {
                    it.second > 0
                })

            }
    })


    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(
                BackgroundWhite
            ),
        state = lazyListState,

        ) {
        state.posts.forEach {
            item {
                // The call returns a function that is then applied to this item's scope.
                PostDetailListPostDetailListClosure17x1x1(
                    model = it,
                    profileUid = profileUid,
                    onTapUser = onTapUser,
                    onTapMenu = onTapMenu,
                    onTapImage = onTapImage,
                    onTapNavigateRoute = onTapNavigateRoute,
                    onTapFavorite = onTapFavorite,
                    onTapComment = onTapComment,
                    onTapStock = onTapStock,
                    onTapShare = onTapShare,
                    onTapFavoriteUser = onTapFavoriteUser,
                    onTapHashTag = onTapHashTag,
                    onTapUrl = onTapUrl,
                    onChangeCollapse = onChangeCollapse,
                    postUsecase = postUsecase,
                )(this)
            }
        }

    }

}

// 画面中央（offset）にかかっている項目かどうか
private fun LazyListItemInfo.isScreenCenter(offset: Int): Boolean =
    this.offset <= offset && offset < this.offset + size
