/*
 * Draws a stateless check box whose caller owns the checked state: a tap reports the requested new
 * value through onTap, and the shown image only changes when the caller passes a new checked.
 */
package jp.co.telvabex.presenter.component.generic

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import jp.co.telvabex.R
import timber.log.Timber

/**
 * With the default onTap a tap only logs the requested value, so the box never visibly toggles.
 */
@Composable
fun CheckBox(
    checked: Boolean = false,
    size: Dp = 18.dp,
    onTap: (Boolean) -> Unit = { Timber.d("${it}") },
) {
    // toggleable makes the whole sized box the tap target and passes the negation of checked, so
    // tapping while checked calls onTap(false).
    Box(
        modifier = Modifier
            .toggleable(value = checked, onValueChange = onTap)
            .size(size = size),
        contentAlignment = Alignment.TopStart,
    ) {
        Image(
            painter = painterResource(when (checked) {
                true -> R.drawable.check_on
                false -> R.drawable.check_off
            }), contentDescription = "checkbox")
    }
}
