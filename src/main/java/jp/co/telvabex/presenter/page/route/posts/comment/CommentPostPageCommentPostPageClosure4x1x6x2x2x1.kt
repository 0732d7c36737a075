/*
 * Zero-argument callback that only forwards the call to the wrapped onTapPostButton.
 */
package jp.co.telvabex.presenter.page.route.posts.comment

internal class CommentPostPageCommentPostPageClosure4x1x6x2x2x1(
    private val onTapPostButton: () -> Unit
): () -> Unit {
    override fun invoke() =
        onTapPostButton.invoke()
}
