/*
 * Builds the rows of a lazy list from the shared State: when invoked, it adds one item per entry
 * in favoringUsers and passes both String callbacks through to each UserListCell. For each row it
 * asks the view model whether the follow button should be hidden.
 */
package jp.co.telvabex.presenter.page.route.users.favoring

import androidx.compose.foundation.lazy.LazyListScope
import jp.co.telvabex.R
import jp.co.telvabex.presenter.component.generic.list.UserListCell

internal class FavoringUserPageFavoringUserPageClosure4x1x1(
    private val state: State,
    private val viewModel: FavoringUserPageViewModel,
    private val onTapCell: (String) -> Unit,
    private val onTapFollow: (String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // A null list adds no items, and so does an empty array.
        state.favoringUsers?.forEach {
            lazyColumn.item {
                val hiddenFollowButton = viewModel.isHiddenFollowButton(
                    userId = it.userId,
                    myMembership = state.myMembership,
                )
                // When the button is hidden, both drawable ids are null; a null follow flag counts
                // as not active.
                UserListCell(
                    user = it,
                    active = it.follow ?: false,
                    onTapCell = onTapCell,
                    onTapButton = onTapFollow,
                    activeButtonDrawableId = if (hiddenFollowButton) null else R.drawable.btn_follow_xs,
                    negativeButtonDrawableId = if (hiddenFollowButton) null else R.drawable.btn_unfollow_xs,
                )
            }
        }
    }
}
