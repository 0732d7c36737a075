/*
 * Renders the alert message text chosen from state.alertType.
 */
package jp.co.telvabex.presenter.page.route.users.hidden

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class HiddenUserPageHiddenUserPageClosure3x1x5(
    private val state: State
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // alert表示
        Text(
            text = when (state.alertType) {
                // Only Hiding shows this; Delete and None both fall through to the unhide message.
                AlertType.Hiding -> "非表示にしました"
                else -> "非表示を解除しました"
            },
        )
    }
}
