/*
 * Shows the hashtag posts as a grid inside an animated-visibility content slot. The posts are read
 * from the state, and the three Int-taking tap callbacks go unchanged to GridScreen.
 */
package jp.co.telvabex.presenter.page.route.posts.hashtag

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import jp.co.telvabex.presenter.page.screen.GridScreen

class HashTagPageHashTagPageClosure4x1x2x1x1(
        private val state: State,
        private val onTapGridCell: (Int) -> Unit,
        private val onTapStock: (Int) -> Unit,
        private val onTapFavorite: (Int) -> Unit
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            // The posts are read from state each time this block composes, so the grid shows
            // whatever list the state holds at that moment.
            GridScreen(
                    posts = state.posts,
                    onTapGridCell = onTapGridCell,
                    onTapStock = onTapStock,
                    onTapFavorite = onTapFavorite
            )
        }
    }
}
