/*
 * Renders a pill-shaped, single-line button whose look flips with isOn: when on, it is filled with
 * color and shows white onTitle text; when off, it is white with color text showing offTitle. The
 * border always uses color, so both states keep the same outline. The button holds no state
 * itself, so the caller must flip isOn in response to onTap.
 */
package jp.co.telvabex.presenter.component.generic.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.ui.theme.ConceptColor

/**
 * ステータス等のボタンの共通コンポーネント
 *
 * @param isOn ON/OFF切替
 * @param onTitle ON時のテキスト
 * @param offTitle OFF時のテキスト
 * @param color ボタンの色
 * @param fontSizeSp 文字のサイズ
 * @param onTap ボタンを操作時
 */
@Composable
fun StatusButton(
    isOn: Boolean = false,
    onTitle: String,
    offTitle: String,
    color: Color = ConceptColor,
    modifier: Modifier = Modifier,
    fontSizeSp: TextUnit = 10.sp,
    onTap: () -> Unit = {},
) {
    // A 50 percent corner rounds each corner by half the shorter side, giving fully rounded ends.
    val shape = RoundedCornerShape(50)
    val buttonColor = ButtonDefaults.textButtonColors(
        backgroundColor = if (isOn) color else Color(255, 255, 255),
        contentColor = if (isOn) Color(255, 255, 255) else color
    )
    val buttonStroke = BorderStroke(1.dp, color = color)
    // maxLines = 1 keeps a long title on one line instead of making the button taller.
    Button(
        modifier = modifier,
        onClick = onTap,
        shape = shape,
        border = buttonStroke,
        colors = buttonColor,
        content = {
            Text(
                text = if (isOn) onTitle else offTitle,
                fontSize = fontSizeSp,
                maxLines = 1
            )
        }
    )
}
