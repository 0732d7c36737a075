/*
 * Draws one row of a post list in Compose: a square image on the left and, beside it, the caption,
 * posting time, nickname and favorite and bookmark controls. The cell keeps no state of its own.
 * It shows only the given PostPreviewData, and every tap passes the post's id to one of three
 * callbacks from the caller. The right-hand area measures its height with BoxWithConstraints and
 * sizes both controls from it, so a taller cell gives larger buttons.
 */
package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import jp.co.telvabex.R
import jp.co.telvabex.presenter.component.generic.button.FavoriteButton
import jp.co.telvabex.presenter.component.generic.image.PostImage
import jp.co.telvabex.ui.theme.BackgroundWhite
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03
import jp.co.telvabex.util.extension.intervalExpression

/**
 * Each callback defaults to a no-op, so callers pass only the taps they handle.
 */
@Composable
fun PostPreviewCell(
    post: PostPreviewData,
    onTapPreview: (postId: Int) -> Unit = {},
    onTapStock: (postId: Int) -> Unit = {},
    onTapFavorite: (postId: Int) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // One spacing value is used for the image's padding on all sides and for the text area's
    // bottom padding, so the image and the text block end at the same height.
    val padding = 8.dp

    // Modifier.any checks the caller's modifier chain against the given predicate. If an element
    // matches, the chain is used as given; otherwise fillMaxSize is appended.
    Row(
        modifier = modifier
            .run { if (any(PostPreviewCellPostPreviewCellHasSizeModifierClosure)) this else fillMaxSize() }
            .background(BackgroundWhite)
            .clickable {
                // The bookmark image has its own clickable, and the inner one takes the tap, so
                // taps on it call onTapStock rather than this.
                onTapPreview(post.id)
            }
        ,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // aspectRatio(1f) with fillMaxHeight makes the image a square whose side is the row
        // height. The padding then shrinks the drawn area by 8.dp on each side, and the Int passed
        // to RoundedCornerShape is a percentage of the size.
        PostImage(
            imageUrl = post.imageUrl,
            category = post.category,
            modifier = Modifier
                .aspectRatio(1f)
                .fillMaxHeight()
                .padding(padding)
                .clip(RoundedCornerShape(10))
            ,
            iconModifier = Modifier.size(30.dp),
        )
        // maxHeight here is the row height less the 12.dp top and 8.dp bottom padding. For
        // example, with 100.dp left, buttonHeight is about 12.04.dp.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 4.dp,
                    top = 12.dp,
                    end = 16.dp,
                    bottom = padding
                )
        ) {
            // Height of the favorite and bookmark buttons, scaled to the available height
            val buttonHeight = maxHeight * 0.12037037f
            // SpaceBetween keeps the caption at the top and the date, name and buttons at the
            // bottom, with any spare height between them.
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                // At most three lines of 21.sp each are shown; longer captions end in an ellipsis.
                Text(
                    text = post.caption,
                    color = TextBlack01,
                    fontSize = 14.sp,
                    lineHeight = 21.sp,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                )
                Column(
                    modifier = Modifier.padding(bottom = 4.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A null date becomes an empty string, so the line above the nickname row is
                    // still laid out.
                    Text(
                        text = post.date?.intervalExpression() ?: "",
                        color = TextBlack03,
                        fontSize = 12.sp,
                        lineHeight = 18.sp,
                    )
                    // Fixed gap between the date and the nickname row.
                    Spacer(Modifier.height(6.dp))
                    // SpaceBetween pushes the button group to the far end of the row.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 4.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The nickname takes 70% of the row width and is cut to one line. The
                        // remaining 30% holds the buttons.
                        Text(
                            text = post.userNickname ?: "",
                            modifier = Modifier.fillMaxWidth(0.7f),
                            color = TextBlack01,
                            fontSize = 12.sp,
                            lineHeight = 18.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The icon height is tied to buttonHeight so it matches the bookmark
                            // image, and a tap forwards the post id.
                            FavoriteButton(
                                isFavorite = post.isFavorite,
                                count = post.favoriteNum,
                                iconModifier = Modifier.height(buttonHeight),
                                fontSizeSp = 10.sp,
                                onTap = { onTapFavorite(post.id) }
                            )
                            // Fixed 10.dp gap between the favorite control and the bookmark.
                            Spacer(
                                modifier = Modifier.width(10.dp)
                            )
                            // The drawable depends on post.stocked. Height is buttonHeight and the
                            // aspect ratio is 1:1, so the image is a square of that size.
                            Image(
                                painter = painterResource(
                                    if (post.stocked) R.drawable.btn_bookmark_active  else R.drawable.btn_bookmark_negative
                                ),
                                contentDescription = "ブックマーク",
                                modifier = Modifier
                                    .height(buttonHeight)
                                    .aspectRatio(1f)
                                    .clickable { onTapStock(post.id) },
                            )
                        }
                    }
                }

            }

        }

    }
}
