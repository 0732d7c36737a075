package jp.co.telvabex

import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.UriHandler

internal class MainActivityMyAppScaffoldClosure1x1x2x7(private val uriHandler: UriHandler) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Opens the app's store page so the user can update.
        TextButton(
            { uriHandler.openUri("https://play.google.com/store/apps/details?id=jp.co.telvabex") },
            content = googlePlayText
        )
    }
}
