/*
 * Draws a form field label led by a 40 by 18dp mandatory-marker image, with the label text in bold
 * 14sp TextBlack01 set 8dp to its right, all in one vertically centered row.
 */
package jp.co.telvabex.presenter.component.generic.label

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.R
import jp.co.telvabex.ui.theme.TextBlack01

@Composable
fun MandatoryLabel(
  label: String,
  modifier: Modifier = Modifier
) {
  // The 20dp height is chained after the caller's modifier, so a height the caller already set
  // comes first and takes precedence; otherwise the 18dp image sits centered with 1dp to spare
  // above and below.
  Row(
    modifier = modifier.height(20.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    Image(
      painter = painterResource(id = R.drawable.label_mandatory),
      contentDescription = "statusLabel",
      modifier = Modifier
        .width(40.dp)
        .height(18.dp)
    )
    Text(
      text = label,
      modifier = Modifier.padding(start = 8.dp),
      color = TextBlack01,
      fontSize = 14.sp,
      fontWeight = FontWeight.Bold
    )
  }
}
