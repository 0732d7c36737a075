/*
 * Picks the alert title from state.alertType and renders it as Compose text: post deletion,
 * comment deletion or a report notice. Any other alert type shows an empty string.
 */
package jp.co.telvabex.presenter.page.route.posts.comment

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class CommentPostPageCommentPostPageClosure4x1x4(
    private val state: State
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val text = when (state.alertType) {
            AlertType.DeletePost -> "投稿の削除"
            AlertType.DeleteComment -> "コメントの削除"
            AlertType.Report -> "報告しました"
            else -> ""
        }

        Text(
            text = text
        )
    }
}
