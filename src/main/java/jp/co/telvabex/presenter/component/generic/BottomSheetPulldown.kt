/*
 * Draws a tappable pulldown field: a white, gold-bordered 46dp button with the selected item's
 * text on the left and a picker icon on the right. BottomSheetPulldown checks the caller's
 * modifier to decide whether the content row should fill the button, and passes that flag to
 * PulldownRow.
 */
package jp.co.telvabex.presenter.component.generic

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.R

@Composable
fun BottomSheetPulldown(
    selectedItemName: String,
    onTap: () -> Unit,
    modifier: Modifier? = null
) {
    // 高さは常に46dp。modifierにサイズ指定（Size/Fill）が含まれる場合は中身を全体に広げる
    Button(
        onClick = onTap,
        modifier = (modifier ?: Modifier).height(46.dp),
        colors = ButtonDefaults.textButtonColors(
            backgroundColor = Color.White,
            contentColor = Color.White,
        ),
        border = BorderStroke(1.dp, Color(0xFFD8B884)),
        shape = RoundedCornerShape(4.dp), // 角を少し丸める
    ) {
        // Each modifier element's toString is checked for "Size" or "Fill". A null modifier gives
        // false, so the row keeps its natural width.
        PulldownRow(selectedItemName, containsSize = modifier?.any { it.toString().contains("Size") || it.toString().contains("Fill") } == true)
    }
}

@Composable
fun PulldownRow(selectedItemName: String, containsSize: Boolean) {
    // SpaceBetween moves the icon to the right edge only when the row is wider than its content,
    // which happens only when fillMaxSize applies.
    Row(
        modifier = if (containsSize) Modifier.fillMaxSize() else Modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            color = Color(0xFF333333),
            fontSize = 14.sp,
            text = selectedItemName,
            textAlign = TextAlign.Left
        )

        Image(
            painter = painterResource(R.drawable.btn_picker),
            contentDescription = "ピッカーアイコン"
        )
    }
}
