package jp.co.telvabex.presenter.page.route.users.follow

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import jp.co.telvabex.R
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass
import jp.co.telvabex.presenter.component.generic.list.UserListCell

// List item for one user; the follow buttons are hidden on the signed-in user's own row.
internal fun FollowUserPageFollowerTabClosure4x1x1x1(
    pair: Pair<UserSummaryDataClass, Boolean>,
    onTapCell: (String) -> Unit,
    onTapToggleButton: (String) -> Unit,
    myUserId: String
): @Composable LazyItemScope.() -> Unit = {
    val data = pair.first
    val status = pair.second

    UserListCell(
        data,
        status,
        onTapCell,
        remember(onTapToggleButton) { { userId: String -> onTapToggleButton(userId) } },
        if (pair.first.userId != myUserId) R.drawable.btn_follow_xs else null,
        if (pair.first.userId != myUserId) R.drawable.btn_unfollow_xs else null
    )
}
