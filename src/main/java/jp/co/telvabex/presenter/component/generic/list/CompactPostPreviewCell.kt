/*
 * Renders one post preview as a horizontal row, with a square image on the left and a right-hand
 * column holding the category icon and caption at the top and the favorite and bookmark controls
 * at the bottom. The cell keeps no state of its own. Every tap passes only the post's id to the
 * matching callback, and all shown values are read from the given post. Heights in the right
 * column come from BoxWithConstraints, so the icon and the action row scale with the height the
 * cell is given.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import jp.co.telvabex.R
import jp.co.telvabex.enumclass.iconResourceId
import jp.co.telvabex.presenter.component.generic.button.FavoriteButton
import jp.co.telvabex.ui.theme.BackgroundWhite
import jp.co.telvabex.ui.theme.TextBlack01

/**
 * Each callback defaults to a no-op lambda, so callers may leave out any they do not handle.
 */
@Composable
fun CompactPostPreviewCell(
    post: PostPreviewData,
    onTapPreview: (Int) -> Unit = {},
    onTapStock: (Int) -> Unit = {},
    onTapFavorite: (Int) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Fill the available space only when the caller did not size the cell
    val hasSizeModifier = modifier.any(CompactPostPreviewCellCompactPostPreviewCellHasSizeModifierClosure)
    // A caller-supplied size modifier is used unchanged; otherwise fillMaxSize is appended.
    // Background and click come after sizing, so the whole row is tappable, while taps on the
    // bookmark icon go to its own clickable.
    Row(
        modifier = (if (hasSizeModifier) modifier else modifier.fillMaxSize())
            .background(BackgroundWhite)
            .clickable { onTapPreview(post.id) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // fillMaxHeight followed by aspectRatio(1f) makes the image a square as tall as the row.
        // RoundedCornerShape(10) is a 10 percent corner radius, and a failed load shows the error
        // drawable.
        AsyncImage(
            modifier =
                Modifier
                    .aspectRatio(1f)
                    .fillMaxHeight()
                    .padding(8.dp)
                    .clip(RoundedCornerShape(10)),
            model = post.imageUrl,
            contentDescription = "投稿画像",
            error = painterResource(R.drawable.image_solid),
            contentScale = ContentScale.Crop
        )
        // The padding shrinks the maxHeight seen inside. For example, a 100dp-tall cell gives 80dp
        // (minus 8 top and 12 bottom), so the category icon is 24dp and the action row 13.6dp.
        BoxWithConstraints(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(start = 8.dp, top = 8.dp, end = 16.dp, bottom = 12.dp),
        ) {
            // SpaceBetween pins the caption row to the top and the action row to the bottom, with
            // any spare height left between them.
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // With a null category no icon is drawn, but the 4dp spacer still indents the
                    // caption.
                    post.category?.let { category ->
                        Image(
                            painter = painterResource(category.iconResourceId()),
                            contentDescription = "カテゴリ画像",
                            modifier =
                                Modifier
                                    .height(this@BoxWithConstraints.maxHeight * 0.3f)
                                    .aspectRatio(1f)
                        )
                    }
                    Spacer(Modifier.width(4.dp))
                    // The caption is cut after three lines with an ellipsis. At an 18sp line
                    // height this allows up to 54sp of text, so it can be taller than the 30
                    // percent icon beside it.
                    Text(
                        text = post.caption,
                        color = TextBlack01,
                        fontSize = 12.sp,
                        lineHeight = 18.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3
                    )
                }

                // At 17 percent of the padded height, this row sets the bookmark icon's size,
                // because the icon fills the row height and stays square.
                Row(
                    modifier = Modifier
                        .height(this@BoxWithConstraints.maxHeight * 0.17f)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The favorite state and count shown come only from post, so they change only
                    // when a new post value is passed in.
                    FavoriteButton(
                        isFavorite = post.isFavorite,
                        count = post.favoriteNum,
                        fontSizeSp = 10.sp,
                        onTap = { onTapFavorite(post.id) })

                    Spacer(Modifier.width(10.dp))

                    // The drawable is chosen from post.stocked. A tap only calls onTapStock and
                    // does not flip the icon locally.
                    Image(
                        painter =
                            painterResource(
                                if (post.stocked) {
                                    R.drawable.btn_bookmark_active
                                } else {
                                    R.drawable.btn_bookmark_negative
                                }
                            ),
                        contentDescription = "ブックマーク",
                        modifier =
                            Modifier
                                .fillMaxHeight()
                                .aspectRatio(1f)
                                .clickable(onClick = { onTapStock(post.id) })
                    )
                }
            }
        }
    }
}
