/*
 * Renders an OK text button that resets state.alertType to None when tapped.
 */
package jp.co.telvabex.presenter.page.route.users.hidden

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class HiddenUserPageHiddenUserPageClosure3x1x4(
    private val state: State
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // remember keyed on state keeps the same click lambda across recompositions until state
        // changes.
        TextButton(
            // state.alertTypeをリセットする
            onClick = remember(state) { { state.alertType = AlertType.None } },
        ) {
            Text("OK")
        }
    }
}
