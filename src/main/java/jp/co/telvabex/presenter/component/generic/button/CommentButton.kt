/*
 * Draws a tappable comment icon with a number beside it; the whole box takes the tap and the
 * icon's size follows one of three rules.
 */
package jp.co.telvabex.presenter.component.generic.button

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.R

@Composable
fun CommentButton(
    count: Int = 0,
    onTap: () -> Unit = {},
    iconModifier: Modifier? = null,
    fontSizeSp: TextUnit = 18.sp,
    fillParent: Boolean = false,
) = Box(modifier = Modifier.clickable { onTap() }) {
    // The cases are checked in order, so fillParent wins: with fillParent true, any iconModifier
    // passed in is ignored.
    val imageModifier = when {
        // Square icon whose side equals the available height.
        fillParent -> Modifier
            .fillMaxHeight()
            .aspectRatio(1f)
        // With no custom modifier, the icon is a fixed 30 by 30 dp.
        iconModifier == null -> Modifier
            .width(30.dp)
            .height(30.dp)
        else -> iconModifier
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(id = R.drawable.btn_comment),
            contentDescription = "コメント",
            modifier = imageModifier,
        )
        Spacer(modifier = Modifier.width(2.dp))
        // The count prints as a plain decimal (e.g. 1200 stays "1200", not shortened), held to one
        // line.
        Text(text = count.toString(), fontSize = fontSizeSp, maxLines = 1)
    }
}
