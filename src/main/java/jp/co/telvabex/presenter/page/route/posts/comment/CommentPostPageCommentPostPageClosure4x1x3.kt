/*
 * Draws the alert's OK button. Tapping it on a DeletePost alert also pops the back stack, and
 * every tap resets alertType to None.
 */
package jp.co.telvabex.presenter.page.route.posts.comment

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class CommentPostPageCommentPostPageClosure4x1x3(
    private val state: State,
    private val navController: NavController
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TextButton(onClick = {
            if (state.alertType == AlertType.DeletePost) {
                // The check must run before the reset, because afterwards alertType is always
                // None.
                navController.popBackStack()
            }

            state.alertType = AlertType.None
        }) {
            Text("OK")
        }
    }
}
