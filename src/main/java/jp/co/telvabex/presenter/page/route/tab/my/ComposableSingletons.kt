/*
 * Holds a composable lambda that draws the settings icon from a drawable, sized from the height
 * its parent allows.
 */
package jp.co.telvabex.presenter.page.route.tab.my

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.co.telvabex.R

/**
 * Any composable slot can take this value, and screen readers announce the label 設定.
 */
internal val settingsIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.btn_function),
        contentDescription = "設定",
        modifier = Modifier
            .fillMaxHeight(0.8f)
            .aspectRatio(1f, matchHeightConstraintsFirst = false)
            .padding(10.dp)
    )
}
