/*
 * Draws a radio button followed by a text label in one vertically centred row, for one option
 * given as a key/label pair. The caller owns selection: the button only shows the selected flag
 * passed in, and reports taps by handing the whole pair back through onClick, which by default
 * only logs the key and label.
 */
package jp.co.telvabex.presenter.component.generic.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import jp.co.telvabex.ui.theme.PrimaryColor
import kotlin.Pair
import timber.log.Timber

/**
 * ラジオボタン & ラベル
 */
@Composable
fun RadioLabelButton(
    item: Pair<Any, String>,
    labelColor: Color = Color.Black,
    labelFontWeight: FontWeight = FontWeight.Medium,
    labelModifier: Modifier = Modifier,
    selected: Boolean = false,
    onClick: (Pair<Any, String>) -> Unit = { Timber.d("key: ${it.first} value: ${it.second}") },
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tapping the circle passes the entire item pair to onClick; a tap on the label does
        // nothing here unless labelModifier adds it.
        RadioButton(
            selected = selected,
            onClick = {
                onClick(item)
            },
            modifier = Modifier.size(20.dp),
            colors = RadioButtonDefaults.colors(
                selectedColor = PrimaryColor,
                unselectedColor = Color(0xFF999999)
            )
        )

        Spacer(modifier = Modifier.width(12.dp))
        // Only the second element of the pair is shown; the first is used only in the value handed
        // back on click and in the default log.
        Text(
            text = item.second,
            modifier = labelModifier,
            color = labelColor,
            fontWeight = labelFontWeight
        )
    }
}
