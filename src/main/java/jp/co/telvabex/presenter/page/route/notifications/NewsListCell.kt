/*
 * Draws one row of a notice list: a circular icon chosen by the notice's trigger type, a bold
 * title over a relative time label, a trailing arrow, and a divider underneath. NewsListCell turns
 * the NoticeHistoryDataClass fields into display values and hands the image URL and parsed
 * NewsType to NewsImage. NewsImage either shows a bundled drawable or loads the URL, falling back
 * to a drawable if loading fails. Tapping the row calls onTap with the same history object.
 */
package jp.co.telvabex.presenter.page.route.notifications

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import java.util.Date
import jp.co.telvabex.R
import jp.co.telvabex.enumclass.NewsType
import jp.co.telvabex.model.dataclass.generic.NoticeHistoryDataClass
import jp.co.telvabex.util.extension.convertDate
import jp.co.telvabex.util.extension.intervalExpression

/**
 * お知らせリストの各要素
 *
 * @param history     お知らせの中身
 * @param modifier    セルに適用する修飾子
 * @param onTap       セル押下時に実行するメソッド
 */
@Composable
fun NewsListCell(
    history: NoticeHistoryDataClass,
    modifier: Modifier = Modifier,
    onTap: (NoticeHistoryDataClass) -> Unit = {}
) {
    // サイズ指定済みの修飾子が渡された場合は既定の高さ・余白を付けない
    val hasSizeModifier = modifier.any { it is LayoutModifier }
    // The outer Column takes no modifier, so the caller's modifier shapes only the Row; the
    // divider keeps its own full width.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // fillMaxWidth and clickable are added in both branches after any padding, so by default
        // the 16dp side insets sit outside the tappable area.
        Row(
            modifier = if (hasSizeModifier) {
                modifier
            } else {
                modifier
                    .height(80.dp)
                    .padding(horizontal = 16.dp)
            }.fillMaxWidth()
                .clickable { onTap(history) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null triggerType is passed to NewsType.init as an empty string, so parsing always
            // gets a non-null value.
            NewsImage(
                imageUrl = history.imageUrl,
                newsType = NewsType.init(history.triggerType ?: "")
            )
            Column (
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .padding(
                        start = 5.dp
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // A missing title falls back to the body, then to an empty string, so a notice
                // with only a body still shows text.
                val title = history.title ?: history.body ?: ""
                // With softWrap false, text does not wrap automatically, so a second line appears
                // only when the text itself contains a line break.
                Text(
                    text = title,
                    color = Color(0xFF333333),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 2
                )
                Spacer(modifier = Modifier.height(10.dp))
                // If createdAt is null, or converting it yields null, the current time is used
                // instead.
                val date = history.createdAt?.convertDate() ?: Date()
                val expression = date.intervalExpression()
                Text(
                    text = expression,
                    color = Color(0xFF757575),
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }
            // The remaining width after the unweighted icon is split 1 to 0.2 between the text
            // column and this arrow: with 300dp left, the text gets 250dp and the arrow 50dp.
            Image(
                painter = painterResource(id = R.drawable.btn_arrow),
                contentDescription = "矢印画像",
                modifier = Modifier
                    .weight(0.2f)
                    .padding(end = 10.dp)
            )
        }

        // The 1dp line is inset 10dp on each side by the padding.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .padding(horizontal = 10.dp),
            color = Color(0xFFCCCCCC)
        )
    }
}

/**
 * アイコン画像
 *
 * @param imageUrl   画像のURL
 * @param newsType   種別
 */
@Composable
fun NewsImage(
    imageUrl: String? = null,
    newsType: NewsType
) {
    // 円形アイコン用の修飾子
    val modifier = Modifier
        .fillMaxHeight(0.8f)
        .padding(5.dp)
        .aspectRatio(1f)
        .clip(CircleShape)
    // In an 80dp row, fillMaxHeight(0.8f) gives 64dp, the 5dp padding leaves 54dp, and
    // aspectRatio(1f) makes that a 54dp square clipped to a circle. Admin notices always show the
    // bundled icon and ignore imageUrl.
    when(newsType) {
        // 管理者用
        is NewsType.Admin -> {
            Image(
                painter = painterResource(R.drawable.ico_news),
                contentDescription = "Loupeアイコン",
                modifier = modifier
            )
        }
        // フォロー関連用
        is NewsType.Follow -> {
            // Only null is checked; an empty or unreachable URL still goes to AsyncImage, which
            // shows the error drawable when loading fails.
            if (imageUrl == null) {
                Image(
                    painter = painterResource(R.drawable.ico_emptystate_profile),
                    contentDescription = "プロフィールアイコン",
                    modifier = modifier
                )
            } else {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = "プロフィールアイコン",
                    modifier = modifier,
                    error = painterResource(R.drawable.ico_emptystate_profile),
                    contentScale = ContentScale.Crop
                )
            }
        }
        else -> {
            // Every type other than Admin and Follow lands here and uses the same null-or-load
            // pattern, with the pen drawable as the fallback.
            if (imageUrl == null) {
                Image(
                    painter = painterResource(R.drawable.ico_emptystate_pen),
                    contentDescription = "ペンアイコン",
                    modifier = modifier
                )
            } else {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = "ペンアイコン",
                    modifier = modifier,
                    error = painterResource(R.drawable.ico_emptystate_pen),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}
