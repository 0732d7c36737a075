/*
 * Supplies the content of an animated visibility block by showing state.posts in GridScreen and
 * passing the visible-range, stock and favorite callbacks through unchanged.
 */
package jp.co.telvabex.presenter.page.route.users

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import jp.co.telvabex.presenter.page.screen.GridScreen
import jp.co.telvabex.usecase.AnalyticsEvent
import kotlin.ranges.IntRange

internal class UserPageUserPageClosure4x1x1x2x1(
    val state: State,
    val onListChangeVisibleRange: (IntRange) -> Unit,
    val onTapStock: (Int) -> Unit,
    val onTapFavorite: (Int) -> Unit,
    val viewModel: UserPageViewModel,
    val onTapPost: (Int) -> Unit
) : (@Composable (AnimatedVisibilityScope) -> Unit) {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        GridScreen(
            posts = state.posts,
            onChangeVisibleRange = onListChangeVisibleRange,
            onTapGridCell = {
                viewModel.trackViewerEvent(AnalyticsEvent.Viewer.ViewerThumbnailTap)
                onTapPost(it)
            },
            onTapStock = onTapStock,
            onTapFavorite = onTapFavorite
        )
    }
}
