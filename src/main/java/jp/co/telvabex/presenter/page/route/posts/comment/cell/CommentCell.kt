/*
 * Draws one entry of a comment thread as a row: an avatar, a white rounded card with the author
 * line and comment text, then a footer with the date, a reply link, a favorite button and an
 * option icon. The composable keeps no state of its own. Every tap goes to a caller-supplied
 * callback with the author's id or `commentId`, so favorite state and counts must come back in
 * through the parameters. `isChild` indents the row and hides the reply link. `isDeleted` swaps in
 * a placeholder avatar, replaces the author line and text with a deletion notice, and removes the
 * favorite and option controls.
 */
package jp.co.telvabex.presenter.page.route.posts.comment.cell

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Date
import jp.co.telvabex.R
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass
import jp.co.telvabex.presenter.component.generic.button.FavoriteButton
import jp.co.telvabex.presenter.component.generic.icon.AccountIcon
import jp.co.telvabex.presenter.component.generic.text.AccordionText
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03
import jp.co.telvabex.util.extension.intervalExpression

/**
 * The callbacks default to no-ops, so a caller passes only the ones it handles. `isDeleted`
 * defaults to false, so a row counts as live unless the caller says otherwise.
 */
@Composable
fun CommentCell(
    commentId: Int,
    user: UserSummaryDataClass,
    comment: String,
    date: Date,
    isChild: Boolean,
    isFavorite: Boolean,
    isDeleted: Boolean = false,
    favoriteCount: Int,
    onTapCell: (String) -> Unit = {},
    onTapUrl: (String) -> Unit = {},
    onTapFavorite: (Int) -> Unit = {},
    onTapOption: (String, Int) -> Unit = { _, _ -> },
    onTapReply: (UserSummaryDataClass, Int) -> Unit = { _, _ -> },
) {

    // A tap anywhere on the row reports the author's id, and a null id is sent as an empty string.
    // The reply text, favorite button and option icon have their own click handlers inside this
    // row.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onTapCell(user.id ?: "") },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ){
        // Replies are pushed 50dp to the right so they sit visibly under their parent comment.
        if(isChild){
            Spacer(modifier = Modifier.width(50.dp))
        }

        // A deleted comment never shows the author's picture, even if `imageUrl` is set.
        if(!isDeleted){
            AccountIcon(
                modifier = Modifier.size(40.dp),
                userIconUrl = user.imageUrl ?: "",
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.ico_emptystate_profile),
                contentDescription = "icoEmptyStateProfile",
                modifier = Modifier.size(40.dp).clip(CircleShape))
        }

        Spacer(modifier = Modifier.width(16.dp))

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(4.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){

                // This spacer and the one at the end of the card act as 16dp top and bottom
                // padding inside the white background.
                Spacer(modifier = Modifier.height(16.dp))

                if(!isDeleted){
                    Text(
                        text = user.nickname + "@" + user.customId,
                        modifier = Modifier.padding(horizontal = 16.dp) ,
                        color = TextBlack01,
                        fontSize = 12.sp
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    AccordionText(comment)

                }else {
                    // The wording of the deletion notice depends on `isChild`: one message for a
                    // deleted reply, another for a deleted top-level comment.
                    Text(
                        text = if(isChild){ "この返信は削除されました。" } else { "このコメントは削除されました。" },
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = TextBlack01,
                        fontSize = 14.sp
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))
            }

            Spacer(modifier = Modifier.height(10.dp))

            // The footer has a fixed 20dp height. SpaceBetween keeps the date and reply group on
            // the left and the favorite and option controls on the right.
            Row(
                modifier = Modifier.fillMaxWidth().height(20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Row (
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = date.intervalExpression(),
                        color = TextBlack03,
                        fontSize = 12.sp
                    )

                    // The reply link appears only on live top-level comments. Replies and deleted
                    // comments get no link, and `onTapReply` receives this comment's author and
                    // id.
                    if(!isDeleted && !isChild){

                        Spacer(modifier = Modifier.width(24.dp))

                        Text(
                            text = "返信する",
                            modifier = Modifier.clickable {
                                onTapReply(user, commentId)
                            },
                            color = TextBlack03,
                            fontSize = 12.sp
                        )
                    }
                }

                // For a deleted comment the right side of the footer is empty, so it cannot be
                // favorited or opened for options.
                if(!isDeleted){
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // `isFavorite` and `favoriteCount` are shown exactly as passed in. After
                        // `onTapFavorite(commentId)` fires, the caller must supply new values for
                        // the button to change.
                        FavoriteButton(
                            isFavorite = isFavorite,
                            count = favoriteCount,
                            onTap = { onTapFavorite(commentId) },
                            fontSizeSp = 10.sp,
                            enabled = true
                        )

                        Spacer(modifier = Modifier.width(16.dp))

                        Icon(
                            modifier = Modifier.size(20.dp).clickable { onTapOption(user.id ?: "", commentId) },
                            painter = painterResource(R.drawable.btn_option_small),
                            contentDescription = null,
                        )
                    }
                }
            }

            // This adds 10dp below the footer, matching the 10dp between the card and the footer.
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}
