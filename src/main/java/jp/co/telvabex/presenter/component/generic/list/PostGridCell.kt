/*
 * Draws one post as a tappable grid cell: a square rounded image, a caption kept to two lines, an
 * optional nickname line, and a footer with the post's relative time, a favorite button with its
 * count and a bookmark icon. Every displayed value comes from a single PostGridCellData. Each
 * interaction is reported upward through a callback that receives the post's id, and the favorite
 * and bookmark icons only reflect the isFavorite and stocked flags as passed in.
 */
package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import jp.co.telvabex.presenter.component.generic.button.FavoriteButton
import jp.co.telvabex.presenter.component.generic.image.PostImage
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03
import jp.co.telvabex.util.extension.intervalExpression

/**
 * Each callback defaults to a no-op, so a caller wires up only the taps it handles;
 * isHiddenNickname removes the nickname line entirely rather than leaving it blank.
 */
@Composable
fun PostGridCell(
    post: PostGridCellData,
    onTapGridCell: (Int) -> Unit = {},
    onTapFavorite: (Int) -> Unit = {},
    onTapStock: (Int) -> Unit = {},
    modifier: Modifier = Modifier,
    isHiddenNickname: Boolean = false,
) {
    // Fill the width only when the caller gave no size of its own
    val sizedModifier = if (modifier.any(PostGridCellPostGridCellHasSizeModifierClosure)) {
        // The caller's modifier is kept unchanged when the predicate matches an element in its
        // chain.
        modifier
    } else {
        // Otherwise fillMaxWidth is appended after the caller's modifiers, so the cell stretches
        // to the width it is given.
        modifier.fillMaxWidth()
    }

    // The click handler is attached after the sizing modifier, so the tappable area covers the
    // whole sized column; the 8dp spacing separates image, caption, optional nickname and footer.
    Column(
        modifier = sizedModifier.clickable {
            // The cell tap reports post.id; taps on the favorite button or bookmark icon are
            // consumed by their own clickables first and go to their own callbacks instead.
            onTapGridCell(post.id)
        },
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // 写真
        PostImage(
            imageUrl = post.imageUrl,
            category = post.category,
            modifier = Modifier
                .aspectRatio(1f)
                .fillMaxWidth()
                .clip(RoundedCornerShape(10)),
            iconModifier = Modifier.size(40.dp),
        )
        // キャプション
        Box(
            modifier = Modifier
                .heightIn(min = with(LocalDensity.current) { 42.sp.toDp() })
                .fillMaxWidth()
        ) {
            // The 42sp minimum equals two lines at the 21sp lineHeight, so a one-line caption
            // still reserves two lines and neighbouring cells line up; converting through
            // LocalDensity keeps it in step with the font scale.
            Text(
                text = post.caption,
                color = TextBlack01,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                lineHeight = 21.sp,
            )
        }
        // A null nickname still renders an empty one-line Text, so the line's height is kept; only
        // this flag removes it.
        if (!isHiddenNickname) {
            // ユーザーニックネーム
            Text(
                text = post.userNickname ?: "",
                modifier = Modifier,
                color = TextBlack01,
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                lineHeight = 16.sp,
            )
        }
        // 日時・いいね・お気に入り
        BoxWithConstraints(
            modifier = Modifier
                .height(16.dp)
                .fillMaxWidth()
        ) {
            // matchParentSize fills the fixed 16dp-high box, and SpaceBetween pushes the date to
            // the start and the icon group to the end.
            Row(
                modifier = Modifier.matchParentSize(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 日時
                Text(
                    text = post.date.intervalExpression(),
                    modifier = Modifier,
                    color = TextBlack03,
                    fontSize = 11.sp,
                    lineHeight = 16.sp,
                )
                // The icon row's height scales with the cell: a 160dp-wide cell gives 160 × 0.1 =
                // 16dp, and the bookmark below, sized by fillMaxHeight plus aspectRatio(1f),
                // becomes a 16dp square.
                Row(
                    modifier = Modifier.height(this@BoxWithConstraints.maxWidth * 0.1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // いいねボタン / いいね数
                    FavoriteButton(
                        isFavorite = post.isFavorite,
                        count = post.favoriteNum,
                        onTap = { onTapFavorite(post.id) },
                        fillParent = true,
                        fontSizeSp = 11.sp, // TODO: 定数
                    )
                    // A fixed 16dp gap separates the favorite count from the bookmark icon.
                    Spacer(modifier = Modifier.width(16.dp))
                    // ブックマーク
                    Image(
                        painter = painterResource(
                            if (post.stocked) jp.co.telvabex.R.drawable.btn_bookmark_active
                            else jp.co.telvabex.R.drawable.btn_bookmark_negative
                        ),
                        contentDescription = "ブックマーク",
                        modifier = Modifier
                            .fillMaxHeight()
                            .aspectRatio(1f)
                            .clickable { onTapStock(post.id) }
                    )
                }
            }
        }
    }
}
