/*
 * Draws a shared top bar as a Column holding a white TopAppBar and a 2dp divider line beneath it.
 * Inside the bar, a full-size Box layers three things: a back arrow at the start, a full-width
 * centered title, and caller-supplied content at the end. The back arrow appears only when the
 * NavController has a previous back stack entry and isHiddenBackButton is false. Tapping the arrow
 * runs onTapBackButton, which pops the back stack by default.
 */
package jp.co.telvabex.presenter.page.scaffold

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import jp.co.telvabex.R
import jp.co.telvabex.ui.theme.BackgroundWhite
import jp.co.telvabex.ui.theme.BorderLineColor
import jp.co.telvabex.ui.theme.TextBlack01

// 戻るボタン・中央タイトル・右側コンテンツを持つ共通トップバー
@Composable
fun DefaultTopAppBar(
    title: String = "",
    navController: NavController,
    onTapBackButton: () -> Unit = { navController.popBackStack() },
    rightContent: @Composable () -> Unit = {},
    isHiddenBackButton: Boolean = false
) {
    // The Column places the divider directly under the bar rather than overlapping it.
    Column {
        TopAppBar(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = BackgroundWhite
        ){
            // 左サイドボタンを含むコンテナ
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.CenterStart
            ) {
                // 戻るボタンの表示条件
                if (navController.previousBackStackEntry != null && !isHiddenBackButton) {
                    // The arrow is omitted on the first screen of a graph, because
                    // previousBackStackEntry is null there and there is nothing to pop to.
                    IconButton(onClick = onTapBackButton) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_top_bar_arrow),
                            contentDescription = "back button",
                            tint = TextBlack01
                        )
                    }
                }

                // 中央部分のテキスト
                Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically) {
                    // The title fills the whole Box width, so it is centered on the bar itself,
                    // not on the space between the side elements. A title too long for one line is
                    // cut with an ellipsis instead of wrapping.
                    Text(
                        text = title,
                        color = TextBlack01,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        modifier = Modifier
                            .fillMaxWidth()
                    )
                }

                // 右サイドボタン
                Box(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterEnd),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The default rightContent is an empty lambda, so the end slot draws nothing
                    // unless a caller supplies content.
                    rightContent()
                }
            }
        }

        // The divider spans the full width at 2dp in BorderLineColor.
        Divider(
            color = BorderLineColor,
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
        )
    }
}
