/*
 * Text-change callback that writes each new input string straight into state.text.
 */
package jp.co.telvabex.presenter.page.route.posts.comment

internal class CommentPostPageCommentPostPageClosure4x1x6x2x1x1x1(
    private val state: State
) : (String) -> Unit {
    override fun invoke(text: String) {
        state.text = text
    }
}
