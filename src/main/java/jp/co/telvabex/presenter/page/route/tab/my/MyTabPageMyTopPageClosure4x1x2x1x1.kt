/*
 * Shows state.posts in a GridScreen within an AnimatedVisibility content slot, passing the three
 * tap callbacks through unchanged; the scope argument is not used.
 */
package jp.co.telvabex.presenter.page.route.tab.my

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

import jp.co.telvabex.presenter.page.screen.GridScreen

internal class MyTabPageMyTopPageClosure4x1x2x1x1(
    private val state: State,
    private val onTapPost: (Int) -> Unit,
    private val onTapStock: (Int) -> Unit,
    private val onTapFavorite: (Int) -> Unit
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // GridScreen decides when each callback fires and which Int it passes.
        GridScreen(
            posts = state.posts,
            onTapGridCell = onTapPost,
            onTapStock = onTapStock,
            onTapFavorite = onTapFavorite
        )
    }
}
