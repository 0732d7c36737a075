/*
 * Renders posts as a lazy grid: the posts array is written into a PostGridListState, which
 * PostGridList receives together with a remembered scroll state and the callbacks. Default
 * callbacks only log through Timber.
 */
package jp.co.telvabex.presenter.page.screen

import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.presenter.component.generic.list.PostGridList
import jp.co.telvabex.presenter.component.generic.list.PostGridListState
import jp.co.telvabex.presenter.component.generic.list.rememberPostGridListState
import timber.log.Timber

@Composable
fun GridScreen(
    posts: Array<PostModel>,
    onChangeVisibleRange: (IntRange) -> Unit = { Timber.d("preview range: ${it.toString()}") },
    onTapGridCell: (Int) -> Unit = { Timber.d("onTapGridCell post_id: ${it.toString()}") },
    onTapStock: (Int) -> Unit = { Timber.d("onTapStock post_id: ${it.toString()}") },
    onTapFavorite: (Int) -> Unit = { Timber.d("onTapFavorite post_id: ${it.toString()}") },
    isHiddenNickname: Boolean = false,
    postGridListState: PostGridListState = rememberPostGridListState(PostGridListState(arrayOf()))
) {
    // Runs on every recomposition, so the state always holds the latest posts, and a state passed
    // in by the caller is modified in place.
    postGridListState.posts = posts

    // Remembered, so the scroll position survives recomposition of this screen.
    val lazyState = rememberLazyGridState()

    PostGridList(
        state = postGridListState,
        lazyGridState = lazyState,
        onChangeVisibleRange = onChangeVisibleRange,
        onTapGridCell = onTapGridCell,
        onTapStock = onTapStock,
        onTapFavorite = onTapFavorite,
        isHiddenNickname = isHiddenNickname,
    )
}
