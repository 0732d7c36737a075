/*
 * An option-tap callback that logs the user summary, rendered through its toString, and the
 * comment id at debug level.
 */
package jp.co.telvabex.presenter.page.route.posts.comment.cell

import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass
import timber.log.Timber

internal object CommentCellCommentCellClosure5: (UserSummaryDataClass, Int) -> Unit {
    override fun invoke(user: UserSummaryDataClass, commentId: Int) {
        Timber.d("onTapOption user: $user, commentId: $commentId")
    }
}
