/*
 * Draws a white top bar with a tappable logo on the left and a pulldown showing the selected item
 * name on the right, with a thin tan divider underneath. Callers supply the name and both tap
 * handlers; by default each handler only writes a debug log line.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.co.telvabex.R
import jp.co.telvabex.presenter.component.generic.ModalPulldown
import timber.log.Timber

@Composable
fun HomeTopAppBar(
    selectedItemName: String,
    onTapAreaPullDown: () -> Unit = { Timber.d("HomeTopAppBar onTapAreaPullDown") },
    onTapLogo: () -> Unit = { Timber.d("HomeTopAppBar onTapLogo") },
) {
    // Stacks the divider directly below the bar.
    Column {
        TopAppBar(
            backgroundColor = Color(255, 255, 255)
        ) {
            // The weights 0.7, 0.3 and 0.7 add up to 1.7, so the logo and the pulldown each get
            // about 41% of the bar's width and the spacer gets about 18%.
            Image(
                painter = painterResource(id = R.drawable.ico_logo_header),
                contentDescription = "ロゴ",
                modifier = Modifier
                    .weight(0.7f)
                    .clickable { onTapLogo() }
            )
            Spacer(modifier = Modifier.weight(0.3f))
            ModalPulldown(
                selectedItemName = selectedItemName,
                onTap = onTapAreaPullDown,
                modifier = Modifier.weight(0.7f)
            )

        }
        // A 2dp rule spanning the full width.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp),
            color = Color(216, 184, 132)
        )
    }
}
