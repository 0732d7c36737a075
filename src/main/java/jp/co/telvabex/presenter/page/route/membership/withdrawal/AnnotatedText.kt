/*
 * AnnotatedText wraps Text so that it always fills the available width, passing the other
 * parameters through. spX reads LocalDensity, so it can only be read inside composition.
 */
package jp.co.telvabex.presenter.page.route.membership.withdrawal

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

// ダイアログの文言
@Composable
fun AnnotatedText(
    text: String,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
) {
    // Unspecified color and size fall back to Text's defaults from the current text style and
    // content color.
    Text(text, Modifier.fillMaxWidth(), color, fontSize, fontWeight = fontWeight, textAlign = textAlign)
}

// このDpと同じ大きさで見える文字サイズ
val Dp.spX: TextUnit
    /**
     * toSp divides by the font scale: with fontScale 1.5, 30.dp gives 20.sp, which renders 30dp
     * tall.
     */
    @Composable get() = with(LocalDensity.current) { toSp() }
