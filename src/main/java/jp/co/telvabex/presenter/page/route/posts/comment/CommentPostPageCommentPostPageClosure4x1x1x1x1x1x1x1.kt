/*
 * Wraps openPostModal as a no-argument function object, and invoking it calls that action once.
 */
package jp.co.telvabex.presenter.page.route.posts.comment

internal class CommentPostPageCommentPostPageClosure4x1x1x1x1x1x1x1(
    private val openPostModal: () -> Unit
) : () -> Unit {
    override fun invoke() {
        openModal()
    }

    private fun openModal() {
        openPostModal()
    }

}
