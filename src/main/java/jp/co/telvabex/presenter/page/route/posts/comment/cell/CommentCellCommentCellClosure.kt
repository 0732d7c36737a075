/*
 * A cell-tap callback that only logs the tapped user id at debug level.
 */
package jp.co.telvabex.presenter.page.route.posts.comment.cell

import timber.log.Timber

internal object CommentCellCommentCellClosure: (String) -> Unit {
    override fun invoke(userId: String) {
        Timber.d("onTapCell userId: $userId")
    }
}
