/*
 * Wraps a FocusManager as a no-argument callback that a UI event can invoke.
 */
package jp.co.telvabex.presenter.page.route.posts.create

import androidx.compose.ui.focus.FocusManager

/**
 * Clears the current focus.
 */
internal class CreatePostPageCreatePostPageClosure4x1(private val focusManager: FocusManager) : () -> Unit {
    override operator fun invoke() {
        focusManager.clearFocus()
    }
}
