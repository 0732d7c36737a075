/*
 * Supplies two composables for the user top app bar, a back-arrow icon and an empty square spacer,
 * so a slot can be left blank without losing its footprint.
 */
package jp.co.telvabex.presenter.page.scaffold

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.co.telvabex.R

internal object ComposableSingletonsUserTopAppBarKt {
    /**
     * The spacer fills the full height, while the arrow uses 80%. The padding comes after the size
     * is fixed, so it leaves the square unchanged.
     */
    internal val iconSpace: @Composable () -> Unit = {
        Spacer(
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1.0f)
                .padding(10.dp),
        )
    }

    /**
     * For a 60dp bar this gives a 48dp square, with 28dp left for the drawing after padding.
     */
    internal val backArrowIcon: @Composable () -> Unit = {
        // 戻り矢印
        Icon(
            painter = painterResource(
                id = R.drawable.btn_left_arrow
            ),
            contentDescription = "戻る",
            modifier = Modifier
                .fillMaxHeight(0.8f)
                .aspectRatio(1.0f)
                .padding(10.dp),
        )
    }
}
