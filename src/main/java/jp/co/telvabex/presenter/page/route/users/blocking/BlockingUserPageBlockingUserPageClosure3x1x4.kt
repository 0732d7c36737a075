/*
 * Supplies an OK text button whose tap sets state.alertType back to None.
 */
package jp.co.telvabex.presenter.page.route.users.blocking

import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class BlockingUserPageBlockingUserPageClosure3x1x4(
    private val state: State,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // remember(state) keeps one click lambda across recompositions as long as the same State
        // instance is passed.
        TextButton(
            onClick = remember(state) { { state.alertType = AlertType.None } },
            content = ComposableSingletonsBlockingUserPage.okText,
        )
    }
}
