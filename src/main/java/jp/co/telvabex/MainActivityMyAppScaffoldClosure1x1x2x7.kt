package jp.co.telvabex

import androidx.compose.material.ButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.UriHandler

internal class MainActivityMyAppScaffoldClosure1x1x2x7(private val uriHandler: UriHandler) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        if ((i and 0xB) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Opens the app's store page so the user can update.
            ButtonKt.TextButton(
                { uriHandler.openUri("https://play.google.com/store/apps/details?id=jp.co.telvabex") },
                null, false, null, null, null, null, null, null,
                `ComposableSingletons$MainActivityKt`.lambda_3, composer, 805306368, 510
            )
        }
    }
}
