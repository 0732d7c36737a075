/*
 * Keeps the post list page's "OK" button label as one shared composable lambda held in an object,
 * so that single instance is reused.
 */
package jp.co.telvabex.presenter.page.route.posts.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletons {

  internal object PostListPageKt {
    // Label content of the "OK" text button.
    internal val okText: @Composable RowScope.() -> Unit = {
      Text("OK")
    }
  }
}
