/*
 * Renders the alert message chosen from state.alertType.
 */
package jp.co.telvabex.presenter.page.route.users.blocking

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class BlockingUserPageBlockingUserPageClosure3x1x5(
    private val state: State,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only Blocking shows the blocked message; Delete and None both fall through to the
        // unblocked message.
        Text(
            text = if (state.alertType == AlertType.Blocking) "ブロックしました" else "ブロックを解除しました",
        )
    }
}
