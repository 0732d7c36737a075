/*
 * A URL-tap callback that only logs the tapped text at debug level.
 */
package jp.co.telvabex.presenter.page.route.posts.comment.cell

import timber.log.Timber

internal object CommentCellCommentCellClosure2: (String) -> Unit {
    override fun invoke(text: String) {
        Timber.d("onTapUrl text: $text")
    }
}
