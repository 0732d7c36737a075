/*
 * An option-tap callback that logs the user id and the comment id at debug level.
 */
package jp.co.telvabex.presenter.page.route.posts.comment.cell

import timber.log.Timber

internal object CommentCellCommentCellClosure4: (String, Int) -> Unit {
    override fun invoke(userId: String, commentId: Int) {
        Timber.d("onTapOption userId: $userId, commentId: $commentId")
    }
}
