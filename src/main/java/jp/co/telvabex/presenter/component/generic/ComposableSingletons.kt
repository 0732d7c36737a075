/*
 * Holds composable lambdas as object-level values, each created once and reused: two empty
 * RowScope contents and one edit-profile button image.
 */
package jp.co.telvabex.presenter.component.generic

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import jp.co.telvabex.R

internal object ComposableSingletonsCategoryButtonsBarKt {
  // Empty button content.
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {}

  internal val `lambda-2`: @Composable RowScope.() -> Unit = {}
}

internal object ComposableSingletonsUserSummaryKt {
  /**
   * Draws only the edit-profile drawable, with no click handling of its own.
   */
  internal val editProfileButtonImage: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.btn_edit_profile),
        contentDescription = "プロフィール編集ボタン",
    )
  }
}
