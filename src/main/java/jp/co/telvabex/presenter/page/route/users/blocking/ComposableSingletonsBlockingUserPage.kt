/*
 * Holds the shared OK label, a RowScope composable passed as TextButton content.
 */
package jp.co.telvabex.presenter.page.route.users.blocking

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsBlockingUserPage {
  internal val okText: @Composable RowScope.() -> Unit = {
    Text(
      text = "OK",
    )
  }
}
