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
import jp.co.telvabex.ui.theme.lightColor
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import timber.log.Timber

@Composable
fun rememberPostGridListState(
    state: PostGridListState? = null,
): PostGridListState {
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
            .background(lightColor)
    ) {
        LaunchedEffect(true) {
            // Report the visible item range whenever the scroll position or visible count changes
            snapshotFlow {
                lazyGridState.firstVisibleItemIndex to lazyGridState.layoutInfo.visibleItemsInfo.size
            }
                .map { it.toVisibleRange() }
                .distinctUntilChanged()
                .collect { onChangeVisibleRange(it) }
        }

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
            state.posts.forEach { post ->
                item {
                    PostGridItem(
                        post = post,
                        isHiddenNickname = isHiddenNickname,
                        onTapGridCell = onTapGridCell,
                        onTapFavorite = onTapFavorite,
                        onTapStock = onTapStock
                    )
                }
            }
        }
    }

}
