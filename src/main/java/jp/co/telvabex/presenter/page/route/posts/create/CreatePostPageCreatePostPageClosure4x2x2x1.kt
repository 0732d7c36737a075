/*
 * Keyboard action handler that ignores its scope and clears focus through the given FocusManager.
 */
package jp.co.telvabex.presenter.page.route.posts.create

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

internal class CreatePostPageCreatePostPageClosure4x2x2x1(private val focusManager: FocusManager) : (KeyboardActionScope) -> Unit {
    override operator fun invoke(scope: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
