/*
 * Renders a white top bar with a centred nickname above an "@"-prefixed custom ID. A back arrow
 * that pops the navigation stack appears when a previous entry exists. Caller-supplied actions sit
 * on the right, and a Column stacks a 2 dp coloured divider underneath the bar.
 */
package jp.co.telvabex.presenter.page.scaffold

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import jp.co.telvabex.ui.theme.TextBlack01

@Composable
fun UserTopAppBar(
    navController: NavController,
    nickname: String,
    customId: String,
    rightContent: @Composable () -> Unit = {},
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopAppBar(
            title = {
                if (navController.previousBackStackEntry == null) {
                    // With no back arrow, a square spacer as tall as the bar and padded by 10 dp
                    // pushes the title column right, roughly where the arrow would otherwise sit.
                    Spacer(modifier = Modifier.fillMaxHeight().aspectRatio(1f).padding(10.dp))
                }
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Each line is capped at one row and ellipsised, so a long nickname or ID is
                    // cut short instead of wrapping.
                    Text(
                        text = nickname,
                        color = TextBlack01,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The "@" is added here, so customId is expected without it; passing "@abc"
                    // would display "@@abc".
                    Text(
                        text = "@${customId}",
                        color = TextBlack01,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            },
            navigationIcon = if (navController.previousBackStackEntry != null) {
                {
                    // This icon is built only when a previous entry exists. Otherwise
                    // navigationIcon is null, and the title starts at the bar's left edge, which
                    // the spacer above offsets.
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(
                            Icons.Default.ArrowBack,
                            contentDescription = ""
                        )
                    }
                }
            } else { null },
            actions = {
                rightContent()
            },
            backgroundColor = Color(255, 255, 255)
        )
        // The Divider is placed outside TopAppBar but inside the Column, so it draws as a separate
        // strip below the bar rather than within it.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp),
            color = Color(216,184, 132),
        )
    }
}
