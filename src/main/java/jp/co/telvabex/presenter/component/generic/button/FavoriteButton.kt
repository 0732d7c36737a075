/*
 * Draws a like icon, picked by isFavorite, followed by its count in one row that can be tapped,
 * with the icon size chosen from three modes.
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
import jp.co.telvabex.ui.theme.TextBlack01

/**
 * Holds no state of its own, so the caller owns isFavorite and count and must pass new values
 * after onTap before the icon or number changes.
 */
@Composable
fun FavoriteButton(
    isFavorite: Boolean, // いいね済みか否か
    count: Int = 0,
    onTap: () -> Unit = {},
    iconModifier: Modifier? = null,
    fontSizeSp: TextUnit = 18.sp,
    fillParent: Boolean = false,
    enabled: Boolean = true,
    isHiddenCount: Boolean = false, // いいね数0の場合に非表示にするかどうか
) {
    val iconResource =
        if (isFavorite) R.drawable.btn_iine_active else R.drawable.btn_iine_negative
    // fillParent takes precedence and makes a square as tall as the parent, ignoring iconModifier;
    // otherwise iconModifier is used if given, else a fixed 30dp square.
    val imageModifier =
        if (fillParent) Modifier.fillMaxHeight()
            .aspectRatio(1f)
        else if (iconModifier == null) Modifier.width(30.dp)
            .height(30.dp)
        else iconModifier
    // With enabled false no clickable modifier is attached, so onTap never runs.
    val boxModifier = if (enabled) Modifier.clickable(onClick = onTap) else Modifier
    Box(modifier = boxModifier, contentAlignment = Alignment.TopStart) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painterResource(id = iconResource),
                contentDescription = if (isFavorite) "いいね状態" else "いいね解除状態",
                modifier = imageModifier
            )
            Spacer(modifier = Modifier.width(2.dp))
            // Zero is the only count that can be hidden, and only when isHiddenCount is true; for
            // example count 0 with isHiddenCount true leaves the icon and the 2dp spacer.
            if (count == 0) {
                if (!isHiddenCount) {
                    Text(
                        text = count.toString(),
                        color = TextBlack01,
                        fontSize = fontSizeSp,
                        maxLines = 1,
                    )
                }
            } else {
                // Any nonzero count, negatives included, is always shown, with the same styling as
                // the zero branch.
                Text(
                    text = count.toString(),
                    color = TextBlack01,
                    fontSize = fontSizeSp,
                    maxLines = 1,
                )
            }
        }
    }
}
