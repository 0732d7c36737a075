/*
 * Draws a tappable tile for moving to the previous batch of posts: a 32dp icon over a caption
 * built from number, centered in a white column. It takes the same parameters and layout as the
 * next-post tile; only the icon, the caption and the default log text differ. The caller supplies
 * the size through modifier, and an absent onClick only logs the tap.
 */
package jp.co.telvabex.presenter.component.generic.button

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.R
import jp.co.telvabex.ui.theme.BackgroundWhite
import jp.co.telvabex.ui.theme.SecondaryColor
import timber.log.Timber

/**
 * number is put into the caption unchanged, with no bounds check; number = 50 reads 前の50件, and the
 * default of 100 reads 前の100件.
 */
@Composable
fun PreviousPostButton(
    modifier: Modifier = Modifier,
    number: Int = 100,
    onClick: () -> Unit = { Timber.d("PreviousPostButton is clicked.") }
) {
    // Height follows width at a 0.625 ratio, so an 80dp-wide tile becomes 128dp tall; the caller
    // must give a width or fill constraint for the tile to have a usable size.
    Column(
        modifier = modifier
            .aspectRatio(0.625f)
            .clickable(
                onClick = { onClick() }
            )
            .background(BackgroundWhite),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.btn_preview_post),
            contentDescription = "btn_preview_post",
            modifier = Modifier.size(32.dp)
        )
        // This 4dp spacer is the only space between the icon and the caption; vertical centering
        // treats all three children as one block.
        Spacer(Modifier.height(4.dp))
        Text(
            text = "前の${number}件",
            color = SecondaryColor,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}
