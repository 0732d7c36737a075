/*
 * Renders the follow-up message after a deletion, chosen from state.alertType. Report and every
 * other type fall to the else branch and render an empty string.
 */
package jp.co.telvabex.presenter.page.route.posts.comment

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class CommentPostPageCommentPostPageClosure4x1x5(
    private val state: State
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val text = when (state.alertType) {
            AlertType.DeletePost -> "投稿を削除しました"
            AlertType.DeleteComment -> "コメントを削除しました"
            else -> ""
        }

        Text(
            text = text
        )
    }
}
