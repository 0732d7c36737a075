/*
 * A favorite-tap callback that only logs the tapped comment id at debug level.
 */
package jp.co.telvabex.presenter.page.route.posts.comment.cell

import timber.log.Timber

internal object CommentCellCommentCellClosure3: (Int) -> Unit {
    override fun invoke(commentId: Int) {
        Timber.d("onTapFavorite commentId: $commentId")
    }
}
