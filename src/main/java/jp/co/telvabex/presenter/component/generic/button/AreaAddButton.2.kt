package jp.co.telvabex.presenter.component.generic.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

val areaAddButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = "エリアを追加する",
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
    )
}
