/*
 * Composable slot that renders a TextButton labelled by googlePlayText; its click handler passes
 * the GooglePlayStore constant to the UriHandler's openUri on every press.
 */
package jp.co.telvabex

import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.UriHandler
import jp.co.telvabex.constant.GooglePlayStore

internal class MainActivityMyAppScaffoldClosure1x1x2x7(private val uriHandler: UriHandler) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Opens the app's store page so the user can update.
        TextButton(
            { uriHandler.openUri(GooglePlayStore) },
            content = googlePlayText
        )
    }
}
