/*
 * Draws a 30dp-high white button with a rounded outline that shows the selected item name next to
 * a dropdown icon, and calls onTap when it is pressed. Picking and storing the item is left to the
 * caller. The label and icon share a row split 9:1 by weight. The row is stretched to the button's
 * width only when the passed modifier's elements look like size, fill or weight settings.
 */
package jp.co.telvabex.presenter.component.generic

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.R
import jp.co.telvabex.ui.theme.BorderLineColor
import jp.co.telvabex.ui.theme.TextBlack01

/**
 * モーダルリストから選択された項目名を表示するプルダウン
 * @param[selectedItemName] String, 選択された項目名
 * @param[onTap] () -> Unit, タップで実行する処理
 * @param[modifier] Modifier?, modifier
 */
@Composable
fun ModalPulldown(
    selectedItemName: String,
    onTap: () -> Unit,
    modifier: Modifier? = null,
) {
    // A null modifier falls back to the empty Modifier, so the 30dp height below is applied in
    // every case.
    val myModifier = modifier ?: Modifier
    // サイズ指定を含む modifier の場合は行を横幅いっぱいに広げる
    val containsSize = modifier?.any { it.toString().contains("Size") || it.toString().contains("Fill") || it.toString().contains("Weight") } ?: false
    // The white content color does not reach the label, because the Text below sets its own color.
    val buttonColor = ButtonDefaults.textButtonColors(
        backgroundColor = Color.White,
        contentColor = Color.White,
    )
    val border = BorderStroke(
        width = 1.dp,
        color = BorderLineColor
    )
    Button(
        modifier = myModifier.height(30.dp),
        onClick = onTap,
        shape = RoundedCornerShape(3.dp),
        border = border,
        colors = buttonColor,
    ) {
        Row(
            modifier = if(containsSize) Modifier.fillMaxWidth() else Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The name stays on one line and ends with an ellipsis when it is too long; the 0.9
            // and 0.1 weights give it 90% of the row and the icon 10%.
            Text(modifier = Modifier.weight(0.9f), text = selectedItemName, maxLines = 1, textAlign = TextAlign.Left, overflow = TextOverflow.Ellipsis, fontSize = 10.sp, color = TextBlack01)
            Image(
                modifier = Modifier.weight(0.1f),
                painter = painterResource(R.drawable.ico_dropdown),
                contentDescription = "ドロップダウンアイコン"
                )
        }
    }
}
