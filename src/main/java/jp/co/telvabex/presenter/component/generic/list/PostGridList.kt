/*
 * Shows the posts held by a PostGridListState as a two-column lazy grid and reports the visible
 * range to the caller. rememberPostGridListState keeps one state instance across recompositions,
 * and PostGridList reads its posts, while the caller-owned LazyGridState drives both the grid and
 * the range reporting. Each tap callback gets a post id and by default only writes a debug log.
 */
package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.co.telvabex.ui.theme.LightColor
import kotlinx.coroutines.flow.distinctUntilChanged
import timber.log.Timber

@Composable
fun rememberPostGridListState(
    state: PostGridListState? = null,
): PostGridListState {
    // remember has no keys, so a state passed in later compositions is ignored and the first
    // instance is kept.
    return remember {
        state ?: PostGridListState()
    }
}

@Composable
fun PostGridList(
    state: PostGridListState,
    lazyGridState: LazyGridState,
    onChangeVisibleRange: (range: IntRange) -> Unit = { Timber.d("preview range: $it") },
    onTapGridCell: (postId: Int) -> Unit = { Timber.d("onTapGridCell post_id: $it") },
    onTapStock: (postId: Int) -> Unit = { Timber.d("onTapStock post_id: $it") },
    onTapFavorite: (postId: Int) -> Unit = { Timber.d("onTapFavorite post_id: $it") },
    isHiddenNickname: Boolean = false,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(LightColor)
    ) {
        // The constant key starts this coroutine once, when the composable enters composition. It
        // is not restarted when lazyGridState or onChangeVisibleRange change later.
        LaunchedEffect(true) {
            // Report the visible item range whenever the scroll position or visible count changes
            PostGridListPostGridListInvokeSuspendInlinedMapClosure5x1x1x1(snapshotFlow {
                // The pair holds the first visible index and the visible count, for example (4,
                // 6). distinctUntilChanged drops repeats, so scrolling inside the same first item
                // emits nothing new.
                lazyGridState.firstVisibleItemIndex to lazyGridState.layoutInfo.visibleItemsInfo.size
            })
                .distinctUntilChanged()
                .collect(PostGridListPostGridListClosure5x1x1x3(onChangeVisibleRange))
        }

        // The grid uses two fixed columns, and the padding has no bottom value.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxSize(),
            state = lazyGridState,
            contentPadding = PaddingValues(
                start = 16.dp,
                top = 24.dp,
                end = 16.dp
            ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            // Items are added without keys, so the grid identifies each post by its position.
            state.posts.forEach { post ->
                item {
                    // The returned value is invoked with this item's scope.
                    PostGridListPostGridListClosure5x2x1x1x1(
                        model = post,
                        isHiddenNickname = isHiddenNickname,
                        onTapGridCell = onTapGridCell,
                        onTapFavorite = onTapFavorite,
                        onTapStock = onTapStock
                    )(this)
                }
            }
        }
    }

}
