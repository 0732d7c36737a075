/*
 * Clears focus from the focused element through the given FocusManager.
 */
package jp.co.telvabex.presenter.page.route.posts.edit

import androidx.compose.ui.focus.FocusManager

class EditPostPageEditPostPageClosure4x1(private val focusManager: FocusManager) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
    }
}
