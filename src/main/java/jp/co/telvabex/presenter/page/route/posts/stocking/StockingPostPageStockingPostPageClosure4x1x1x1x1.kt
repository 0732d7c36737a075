/*
 * Draws the stocked posts grid inside an animated visibility scope and, once loading has ended
 * with no posts, lays a centered prompt with a home button over it. The three tap callbacks go to
 * GridScreen unchanged, each keyed by post id.
 */
package jp.co.telvabex.presenter.page.route.posts.stocking

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.presenter.page.screen.GridScreen
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.TextBlack03

internal class StockingPostPageStockingPostPageClosure4x1x1x1x1(
    private val state: State,
    private val onTapCell: (id: Int) -> Unit,
    private val onTapStock: (id: Int) -> Unit,
    private val onTapFavorite: (id: Int) -> Unit
) : (@Composable (AnimatedVisibilityScope) -> Unit) {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Box stacks its children, so the empty-state column is drawn over the grid rather than
        // replacing it, and the grid is still composed with the empty list.
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            GridScreen(
                posts = state.posts,
                onTapGridCell = onTapCell,
                onTapStock = onTapStock,
                onTapFavorite = onTapFavorite
            )
            // Empty state shown once loading has finished without posts
            if (state.posts.isEmpty() && !state.loading) {
                // Centered in the Box with 16 dp on each side, with the text and the button
                // centered horizontally inside it.
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "お気に入りを登録してみましょう。",
                        color = TextBlack03,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(40.dp))
                    // rootNav is read from the global store when the button is tapped, not during
                    // composition; if it is null, the tap does nothing.
                    IconButton(
                        onClick = {
                            val rootNav = store.state.rootNav
                            rootNav?.navigate("tab/home") {
                                // Without inclusive, the entries above launcher are popped but
                                // launcher itself stays on the back stack under the home tab.
                                popUpTo("launcher")
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Icon(Icons.Filled.Home, contentDescription = null)
                    }
                }
            }
        }
    }
}
