/*
 * Adds one lazy-list item for each top-level comment in state.comment. Each item shows a spacer,
 * the comment's cell and, when the comment has any, its replies. Nullable comment fields get
 * defaults before they reach the composables. Every tap goes to one of the constructor callbacks,
 * so this class keeps no state of its own.
 */
package jp.co.telvabex.presenter.page.route.posts.comment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass
import jp.co.telvabex.presenter.page.route.posts.comment.cell.CommentCell
import jp.co.telvabex.util.extension.convertDate
import timber.log.Timber
import java.util.Date

internal class CommentPostPageCommentPostPageClosure4x1x1x2x1(
    private val state: State,
    private val onTapUser: (userId: String) -> Unit,
    private val onTapFavorite: (Int) -> Unit,
    private val openCommentModal: (userId: String, commentId: Int) -> Unit,
    private val onTapReply: (UserSummaryDataClass, Int) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // Items are added in the order of the list, and an empty comment list adds no items.
        state.comment.forEach { commentData ->
            lazyListScope.item {
                Spacer(modifier = Modifier.height(20.dp))
                Column {
                    // Missing fields fall back to defaults: id 0, an empty user, empty text, the
                    // current time as the date, both flags false and a favorite count of 0.
                    // isChild is false here, while replies are drawn by ReplyCommentField.
                    CommentCell(
                        commentId = commentData.id ?: 0,
                        user = commentData.user ?: UserSummaryDataClass(),
                        comment = commentData.comment ?: "",
                        date = commentData.updatedAt?.convertDate() ?: Date(),
                        isChild = false,
                        isFavorite = commentData.favorite ?: false,
                        isDeleted = commentData.isDeleted ?: false,
                        favoriteCount = commentData.favoriteCount ?: 0,
                        onTapCell = onTapUser,
                        onTapUrl = { v: String -> Timber.d("onTapUrl text: $v") },
                        onTapFavorite = onTapFavorite,
                        onTapOption = remember(openCommentModal) {
                            { userId: String, commentId: Int -> openCommentModal(userId, commentId) }
                        },
                        onTapReply = onTapReply,
                    )
                    // Replies are shown only when children is non-null and non-empty; otherwise
                    // nothing is drawn below the cell.
                    commentData.children?.takeIf {
                        it.isNotEmpty()
                    }?.also {
                        // The option callback is remembered with openCommentModal as its key, so a
                        // new lambda is built only when that callback changes.
                        ReplyCommentField(
                            children = it,
                            onTapFavorite = onTapFavorite,
                            onTapOption = remember(openCommentModal) {
                                { userId: String, commentId: Int -> openCommentModal(userId, commentId) }
                            },
                            onTapUrl = { v: String -> Timber.d("onTapUrl text: $v") },
                            onTapCell = onTapUser,
                        )
                    }
                }
            }
        }
    }
}
