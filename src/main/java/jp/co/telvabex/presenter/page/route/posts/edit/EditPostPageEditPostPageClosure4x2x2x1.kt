/*
 * Keyboard action handler that clears focus from the current field through the given FocusManager
 * and ignores the action scope.
 */
package jp.co.telvabex.presenter.page.route.posts.edit

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

internal class EditPostPageEditPostPageClosure4x2x2x1(
  private val focusManager: FocusManager
) : (KeyboardActionScope) -> Unit {
  override fun invoke(scope: KeyboardActionScope) {
    focusManager.clearFocus()
  }
}
