/*
 * A callback that does nothing when it is invoked.
 */
package jp.co.telvabex.presenter.page.route.posts.comment

internal object CommentPostPageCommentPostPageClosure4x1x2 : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
