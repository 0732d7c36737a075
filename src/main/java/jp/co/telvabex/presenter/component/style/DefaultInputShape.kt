package jp.co.telvabex.presenter.component.style

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.co.telvabex.ui.theme.BorderLineColor

/**
 * 基本の入力欄ボーダーシェイプ(RoundRect:半径4)
 *
 * @return Modifier
 */
@Composable
fun Modifier.defaultInputStyle(): Modifier = this
    .border(
        width = 1.dp,
        color = BorderLineColor,
        shape = RoundedCornerShape(4.dp),
    )
