/*
 * Shows an error message as a horizontal row: a 20dp error icon, a fixed 6dp gap, then the given
 * title in bold 12sp red text, with icon and text centered vertically against each other.
 */
package jp.co.telvabex.presenter.component.generic.label

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.R

@Composable
fun ErrorMessageLabel(
  title: String,
  modifier: Modifier = Modifier
) {
  // Only the row receives the caller's modifier; the icon and text build their own, so caller
  // padding or size applies around the whole label.
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    Image(
      painter = painterResource(id = R.drawable.ico_error),
      contentDescription = "errorIcon",
      modifier = Modifier.size(20.dp)
    )
    Spacer(Modifier.width(6.dp))
    Text(
      text = title,
      color = Color.Red,
      fontSize = 12.sp,
      fontWeight = FontWeight.Bold
    )
  }
}
