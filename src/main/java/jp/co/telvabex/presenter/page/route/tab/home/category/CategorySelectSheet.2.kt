package jp.co.telvabex.presenter.page.route.tab.home.category

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(
        text = "検索する",
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}
