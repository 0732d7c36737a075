/*
 * Renders the replies under one comment: the first reply is shown as a child CommentCell, and any
 * further replies stay hidden behind a tappable row until the user expands them. A single
 * remembered boolean switches between a collapsed label with a down arrow and the full list
 * followed by a collapse row whose arrow is flipped. The four tap callbacks are passed unchanged
 * to every CommentCell, so favorites, options, URL taps and cell taps are handled by the caller.
 */
package jp.co.telvabex.presenter.page.route.posts.comment

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Date
import jp.co.telvabex.R
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass
import jp.co.telvabex.presenter.page.route.posts.comment.cell.CommentCell
import jp.co.telvabex.repository.webapi.post_detail.PostCommentApi
import jp.co.telvabex.ui.theme.TextBlack03
import jp.co.telvabex.util.extension.convertDate

/**
 * Callers pass at least one child, because the first entry is read by index with no emptiness
 * check.
 */
@Composable fun ReplyCommentField (
    children                 : List<PostCommentApi.Get.Response.Data.CommentData.ChildData>,
    onTapFavorite            : (commentId: Int) -> Unit,
    onTapOption              : (commentId: String, postUserId: Int) -> Unit,
    onTapUrl                 : (replyId :String) -> Unit,
    onTapCell                : (replyId :String) -> Unit,
) {
    // Starts collapsed. Plain remember is used, so the flag resets when this field leaves
    // composition or the configuration changes.
    var isExpand by remember { mutableStateOf(false) }

    Column (
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(25.dp))

        // Null API fields fall back to defaults: id 0, an empty user and comment, false flags and
        // zero favorites. The date becomes the current time when updatedAt is null or its
        // conversion gives null.
        children[0].let {
            CommentCell(
                commentId     = it.id              ?: 0,
                user          = it.user            ?: UserSummaryDataClass(),
                comment       = it.comment         ?: "",
                date          = it.updatedAt?.convertDate() ?: Date(),
                isChild       = true,
                isFavorite    = it.favorite        ?: false,
                isDeleted     = it.isDeleted       ?: false,
                favoriteCount = it.favoriteCount   ?: 0,
                onTapCell     = onTapCell,
                onTapUrl      = onTapUrl,
                onTapFavorite = onTapFavorite,
                onTapOption   = onTapOption
            )
        }
        // Everything after the first reply is what the toggle hides or shows.
        val childrenDropFirst: List<PostCommentApi.Get.Response.Data.CommentData.ChildData> = children.drop(1)
        // With exactly one child nothing remains. This return leaves the whole composable, not
        // just the Column block, so no toggle row is drawn.
        if (childrenDropFirst.isEmpty()) return

        if (!isExpand) {
            Spacer(modifier = Modifier.height(20.dp))
            // The full-width row is the tap target. Flipping isExpand recomposes this field into
            // the expanded branch.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp)
                    .clickable { isExpand = !isExpand },
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Counts only the hidden replies: with five children the label reads 返信4件を表示する,
                // meaning "show 4 replies".
                Text(
                    text = "返信" + childrenDropFirst.size + "件を表示する",
                    color = TextBlack03,
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.width(8.dp))
                Image(
                    painter = painterResource(R.drawable.ico_arrow_under),
                    contentDescription = "icoArrowUnder",
                    modifier = Modifier
                        .width(15.dp)
                )
            }
        } else {
            // Each extra reply gets a 20dp gap above it and the same null defaults as the first
            // reply.
            for (childParam  in childrenDropFirst) {
                Spacer(modifier = Modifier.height(20.dp))
                CommentCell(
                    commentId     = childParam.id              ?: 0,
                    user          = childParam.user            ?: UserSummaryDataClass(),
                    comment       = childParam.comment         ?: "",
                    date          = childParam.updatedAt?.convertDate() ?: Date(),
                    isChild       = true,
                    isFavorite    = childParam.favorite        ?: false,
                    isDeleted     = childParam.isDeleted       ?: false,
                    favoriteCount = childParam.favoriteCount   ?: 0,
                    onTapCell     = onTapCell,
                    onTapUrl      = onTapUrl,
                    onTapFavorite = onTapFavorite,
                    onTapOption   = onTapOption
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
            // Tapping this row flips the flag back, so only the first reply stays visible.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp)
                    .clickable { isExpand = !isExpand },
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label means "show less".
                Text(
                    text = "少なく表示する",
                    color = TextBlack03,
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Reuses the down-arrow drawable rotated 180 degrees, so it points up while the
                // list is expanded.
                Image(
                    painter = painterResource(R.drawable.ico_arrow_under),
                    contentDescription = "icoArrowUnder",
                    modifier = Modifier
                        .width(15.dp)
                        .rotate(180F)
                )
            }
        }
    }
}
