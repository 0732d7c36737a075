/*
 * Keeps one shared composable lambda that draws the current-location button icon; it is created
 * once with the object and reused by every caller.
 */
package jp.co.telvabex.presenter.page.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.co.telvabex.R

/**
 * The image is drawn as a 55 dp square, and accessibility services read it by the label
 * locationButton.
 */
internal object ComposableSingletonsMapScreenKt {
  // Icon of the current-location button on the map
  internal val currentLocationButtonImage: @Composable () -> Unit = {
      Image(
          painter = painterResource(R.drawable.btn_current_location),
          contentDescription = "locationButton",
          modifier = Modifier.size(55.dp).padding(end = 0.dp),
      )
  }
}
