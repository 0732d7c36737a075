/*
 * Draws one post as a white, full-width card: a header with the poster and a menu icon, an image
 * carousel with an optional category badge, a row of action buttons, an optional line naming the
 * users who liked the post, and a collapsible caption. The public composable holds no post state
 * of its own. It passes the post and the caller's lambdas down to three private composables, which
 * report taps back as the post id, the poster uid or an image page index. The only state created
 * here is the carousel's pager state, which the image tap reads to learn the visible page.
 */
package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import jp.co.telvabex.R
import jp.co.telvabex.enumclass.resourceId
import jp.co.telvabex.presenter.component.generic.Carousel
import jp.co.telvabex.presenter.component.generic.button.CommentButton
import jp.co.telvabex.presenter.component.generic.button.FavoriteButton
import jp.co.telvabex.presenter.component.generic.icon.AccountIcon
import jp.co.telvabex.presenter.component.generic.text.AccordionText
import jp.co.telvabex.ui.theme.BackgroundWhite
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03
import jp.co.telvabex.ui.theme.TextWhite
import jp.co.telvabex.usecase.PostUsecase
import jp.co.telvabex.usecase.PostUsecaseImpl
import jp.co.telvabex.util.extension.intervalExpression

/**
 * Every callback defaults to a no-op, so callers wire up only the taps they need. The cell never
 * changes `post` itself, so any visible change, such as a new favorite count, appears only after
 * the caller passes in updated data. `postUsecase` is used only to build the liked-by text.
 */
@Composable
fun PostDetailListCell(
    post: PostDetailListCellData,
    modifier: Modifier = Modifier,
    profileUid: String? = null,
    onTapUser: (String) -> (Unit) = {},
    onTapMenu: (Int) -> (Unit) = {},
    onTapImage: (Int, Int) -> (Unit) = { _, _ -> },
    onTapNavigateRoute: (Int, String) -> (Unit) = { _, _ -> },
    onTapFavorite: (Int) -> (Unit) = { },
    onTapComment: (Int) -> (Unit) = { },
    onTapStock: (Int) -> (Unit) = { },
    onTapShare: (Int) -> (Unit) = { },
    onTapFavoriteUser: (Int) -> (Unit) = {},
    onTapHashTag: (String) -> (Unit) = { },
    onTapUrl: (String) -> (Unit) = { },
    onChangeCollapse: (Boolean) -> (Unit) = { },
    postUsecase: PostUsecase? = PostUsecaseImpl()
) {

    // Children are stacked top to bottom in the order written. The caller's modifier is applied
    // before the full width and the white background.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = BackgroundWhite)
    ) {
        // ヘッダー
        PostDetailListCellHeader(
            post = post,
            modifier = Modifier.height(48.dp),
            onTapUser = onTapUser,
            onTapMenu = onTapMenu
        )

        // カルーセル
        PostDetailListCellImageCarousel(
            post = post,
            onTapImage = onTapImage
        )

        // Adds a fixed gap between the carousel and the button row. The gap is not tied to the
        // carousel's content.
        Spacer(Modifier.height(12.dp))

        // ルート案内・いいね・コメント・ブックマーク・シェア
        PostDetailListCellButtons(
            post = post,
            modifier = Modifier.height(20.dp),
            onTapNavigateRoute = onTapNavigateRoute,
            onTapFavorite = onTapFavorite,
            onTapComment = onTapComment,
            onTapStock = onTapStock,
            onTapShare = onTapShare
        )

        // Gap below the button row, above either the liked-by line or the caption.
        Spacer(Modifier.height(16.dp))

        // いいね一覧
        if (post.favoringUsers?.validUsersCount?.let { it > 0 } == true) {
            // The whole text, label and names together, is one click target that reports
            // `post.id`.
            Text(
                text = buildAnnotatedString {
                    // Both spans are 12sp in a single annotated string. The label is plain gray,
                    // and the names that follow are bold black.
                    withStyle(SpanStyle(color = TextBlack03, fontSize = 12.sp)) {
                        append("いいね：")
                    }
                    post.favoringUsers?.let {
                        withStyle(SpanStyle(color = TextBlack01, fontSize = 12.sp, fontWeight = FontWeight.Bold)) {
                            // The names text comes from the usecase, built from the favoring-users
                            // data with the caller's `profileUid` passed through unchanged.
                            append(postUsecase?.favoringUsersDesc(it, profileUid) ?: return)
                        }
                    }
                },
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 0.dp)
                    .clickable { onTapFavoriteUser(post.id) }
            )
        }

        // キャプション
        AccordionText(
            text = post.caption,
            modifier = Modifier.fillMaxWidth(),
            fontSizeSp = 14.sp,
            onTapHashTag = onTapHashTag,
            onTapUrl = onTapUrl,
            onChangeCollapse = onChangeCollapse,
        )
    }
}

/**
 * Lays out the poster on the left and the time and menu on the right. SpaceBetween pushes the two
 * groups to opposite edges of the row.
 */
@Composable
private fun PostDetailListCellHeader(
    post: PostDetailListCellData,
    modifier: Modifier = Modifier,
    onTapUser: (String) -> (Unit) = {},
    onTapMenu: (Int) -> (Unit) = {},
) {
    // The caller fixes the height at 48dp, and the 8dp vertical padding leaves 32dp for content.
    // Because the account icon fills the height, it is drawn 32dp tall.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon, nickname and handle share one click area, which reports the poster's `uid`
        // string rather than the post id.
        Row(
            modifier = Modifier.clickable{
                onTapUser(post.uid)
            },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // `fillMaxHeight` lets the icon take the header's inner height instead of having a
            // size of its own.
            AccountIcon(userIconUrl = post.userIconUrl, modifier = Modifier.fillMaxHeight(), memberType = post.memberType)
            Spacer(Modifier.width(8.dp))
            // The nickname is bold and the handle that follows is regular, both at 12sp.
            Text(
                text = post.userNickname,
                color = TextBlack01,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.width(4.dp))
            // The custom id is shown with an "@" prefix.
            Text(
                text = "@${post.userCustomId}",
                color = TextBlack01,
                fontSize = 12.sp
            )
        }

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The post date is shown as text produced by the `intervalExpression` extension, in
            // the secondary gray color.
            Text(
                text = post.date.intervalExpression(),
                color = TextBlack03,
                fontSize = 12.sp
            )
            Spacer(Modifier.width(16.dp))
            // The menu icon is a 20dp square, and tapping it reports `post.id`.
            Icon(
                modifier = Modifier
                    .height(20.dp)
                    .aspectRatio(1f)
                    .clickable { onTapMenu(post.id) },
                painter = painterResource(R.drawable.btn_option_small),
                contentDescription = null
            )
        }
    }
}

/**
 * The carousel and the category badge share one Box aligned to the top start. The badge is drawn
 * after the carousel, so it sits on top of the images.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
private fun PostDetailListCellImageCarousel(
    post: PostDetailListCellData,
    modifier: Modifier = Modifier,
    onTapImage: (Int, Int) -> (Unit) = { _, _ -> },
    iconSize: Dp = 40.dp
) {
    // This pager state is shared by the Carousel and the image click handler, so the two always
    // agree on which page is current.
    val pagerState = rememberPagerState()
    Box(
        modifier = modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // `post.images` becomes one composable page per image, in list order.
        Carousel(
            modifier = Modifier.fillMaxWidth(),
            contents = post.images.map { imageData ->
                @Composable {
                    Box(
                        contentAlignment = Alignment.Center
                    ) {
                        // サムネイルを表示
                        AsyncImage(
                            model = imageData.imageUrl,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The index comes from `pagerState.currentPage` at tap time,
                                    // not from the image's position in the list. For example,
                                    // tapping while the third page is showing calls
                                    // `onTapImage(post.id, 2)`.
                                    onTapImage(post.id, pagerState.currentPage)
                                },
                            contentDescription = "postImage"
                        )
                        // 動画の場合は再生ボタンを重ねる
                        if (imageData.isVideo==true) {
                            // The overlay is a 40dp circle in 60% black, centered over the
                            // thumbnail. It has no click handler of its own.
                            Box(
                                modifier = Modifier
                                    .size(40.dp)
                                    .background(Color.Black.copy(alpha = 0.6f), CircleShape),
                                contentAlignment = Alignment.Center
                            ) {
                                // The glyph is drawn as white 20sp text, centered in the circle.
                                Text("\u25b6\ufe0e", color = TextWhite, fontSize = 20.sp)
                            }
                        }
                    }
                }
            },
            state = pagerState
        )

        // カテゴリアイコン (左上に配置)
        post.category?.let { category ->
            Image(
                painter = painterResource(id = category.resourceId()),
                contentDescription = "カテゴリ画像",
                modifier = Modifier
                    .size(iconSize, iconSize)
                    .align(Alignment.TopStart)
                    .absoluteOffset(x = 16.dp, y = 16.dp)
            )
        }
    }
}

/**
 * The route icon sits alone on the left, and the other four controls are grouped on the right. The
 * caller sets the row to 20dp tall.
 */
@Composable
private fun PostDetailListCellButtons(
    post: PostDetailListCellData,
    modifier: Modifier = Modifier,
    onTapNavigateRoute: (Int, String) -> (Unit) = { _, _ -> },
    onTapFavorite: (Int) -> (Unit) = {},
    onTapComment: (Int) -> (Unit) = {},
    onTapStock: (Int) -> (Unit) = {},
    onTapShare: (Int) -> (Unit) = {}
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 20.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Because of fill height and a 1:1 aspect ratio, the icon comes out 20×20dp. Tapping it
        // reports both the post id and the poster uid.
        Image(
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1f)
                .clickable { onTapNavigateRoute(post.id, post.uid) },
            painter = painterResource(id = R.drawable.btn_map_route),
            contentDescription = "ルート案内"
        )

        // The favorite, comment, bookmark and share controls are spaced 16dp apart.
        Row(
            modifier = Modifier.fillMaxHeight(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The filled or empty state and the count come straight from `post`. A tap only
            // reports the id, so the display changes only when the caller supplies new data.
            FavoriteButton(
                isFavorite = post.isFavorite,
                count = post.favoriteNum,
                fontSizeSp = 10.sp,
                onTap = { onTapFavorite(post.id) },
                fillParent = true
            )
            // Shows `post.commentNum`, and a tap reports the post id.
            CommentButton(
                count = post.commentNum,
                onTap = { onTapComment(post.id) },
                fontSizeSp = 10.sp,
                fillParent = true
            )
            // The drawable is chosen from `post.stocked`: the active bookmark image when true, the
            // negative one when false.
            Image(
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1f)
                    .clickable { onTapStock(post.id) },
                painter = painterResource(
                    id = if (post.stocked) R.drawable.btn_bookmark_active
                    else R.drawable.btn_bookmark_negative
                ),
                contentDescription = "ブックマーク"
            )
            // The share icon is another 20dp square, and tapping it reports `post.id`.
            Image(
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1f)
                    .clickable { onTapShare(post.id) },
                painter = painterResource(id = R.drawable.btn_share),
                contentDescription = "シェア"
            )
        }
    }
}
