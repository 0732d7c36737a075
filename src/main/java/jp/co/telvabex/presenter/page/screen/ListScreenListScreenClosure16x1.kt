/*
 * Draws the list area of a screen as a composable lambda. A fixed-height box shows PostDetailList
 * when there are posts, with every callback passed straight through, plus a position counter laid
 * over it. Below the box, a spinner row appears while more posts load. All inputs come in through
 * the constructor, so what is drawn changes only when a new instance is built with new values. The
 * counter reads listFocusPostIndex and totalPostCount directly rather than asking the list, so
 * those values must be kept in step by whoever builds this.
 */
package jp.co.telvabex.presenter.page.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.presenter.component.generic.list.PostDetailList
import jp.co.telvabex.presenter.component.generic.list.PostDetailListState
import jp.co.telvabex.ui.theme.LightColor

// Post list with a "current/total" counter, followed by a loading indicator while more posts load
internal class ListScreenListScreenClosure16x1(
    private val listHeight: Dp,
    private val isInfiniteScrollLoading: Boolean,
    private val posts: Array<PostModel>,
    private val previewState: PostDetailListState,
    private val lazyListState: LazyListState,
    private val profileUid: String?,
    private val onChangeFocusedIndex: (Int) -> Unit,
    private val onVisibleTime: (List<Pair<Int, Long>>) -> Unit,
    private val onTapUser: (String) -> Unit,
    private val onTapMenu: (Int) -> Unit,
    private val onTapImage: (Int, Int) -> Unit,
    private val onTapNavigateRoute: (Int, String) -> Unit,
    private val onTapFavorite: (Int) -> Unit,
    private val onTapFavoriteUser: (Int) -> Unit,
    private val onTapComment: (Int) -> Unit,
    private val onTapStock: (Int) -> Unit,
    private val onTapShare: (Int) -> Unit,
    private val onTapHashTag: (String) -> Unit,
    private val onTapUrl: (String) -> Unit,
    private val onChangeCollapse: (Boolean) -> Unit,
    private val listFocusPostIndex: Int,
    private val totalPostCount: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The Column stacks the loading row beneath the list box instead of drawing it over the
        // list.
        Column {
            // The box height is fixed at listHeight even with no posts, so the space stays
            // reserved and the spinner keeps the same position.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(listHeight)
                    .background(LightColor)
            ) {
                // posts is read only here, as a gate: with an empty array neither the list nor the
                // counter is drawn, which leaves just the background colour.
                if (posts.isNotEmpty()) {
                    // The arguments are positional, so their order must match PostDetailList's
                    // parameter order.
                    PostDetailList(
                        previewState,
                        lazyListState,
                        profileUid,
                        onChangeFocusedIndex,
                        onVisibleTime,
                        onTapUser,
                        onTapMenu,
                        onTapImage,
                        onTapNavigateRoute,
                        onTapFavorite,
                        onTapFavoriteUser,
                        onTapComment,
                        onTapStock,
                        onTapShare,
                        onTapHashTag,
                        onTapUrl,
                        onChangeCollapse
                    )
                    // Grouping follows the default locale, so 1234 becomes 1,234 where commas are
                    // used.
                    val formattedTotal = "%,d".format(totalPostCount)
                    // The index is zero-based, so index 0 with 1234 posts reads 1/1,234 followed
                    // by the fixed suffix. The counter is declared after the list so it draws on
                    // top, aligned to the box's bottom centre.
                    Text(
                        text = "${listFocusPostIndex + 1}/" + formattedTotal + "\u4ef6",
                        modifier = Modifier
                            .padding(bottom = 20.dp)
                            .width(100.dp)
                            .height(24.dp)
                            .background(Color(0x4C333333), RoundedCornerShape(4.dp))
                            .padding(vertical = 3.dp)
                            .align(Alignment.BottomCenter),
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
            // While loading, the Column grows by 50dp for the spinner row.
            if (isInfiniteScrollLoading) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }
        }
    }
}
