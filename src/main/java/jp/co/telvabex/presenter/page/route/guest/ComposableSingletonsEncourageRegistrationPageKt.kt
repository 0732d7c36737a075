/*
 * Keeps two composable lambdas as fields of one object so callers reuse the same instances. Each
 * draws a drawable through painterResource, so it can only run inside composition.
 */
package jp.co.telvabex.presenter.page.route.guest

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.co.telvabex.R

internal object ComposableSingletonsEncourageRegistrationPageKt {
  /**
   * The icon fills the whole slot the caller gives it, so the caller sets its size.
   */
  internal val settingsIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(id = R.drawable.btn_function),
        contentDescription = "設定", modifier = Modifier.fillMaxSize())
  }


  /**
   * The image takes the parent's full width and a fixed 60 dp height.
   */
  internal val registerButtonImage: @Composable () -> Unit = {
    Image(painter = painterResource(id = R.drawable.btn_resist),
        contentDescription = "登録ボタン", modifier = Modifier.fillMaxWidth().height(height =
        60.dp))
  }
}
