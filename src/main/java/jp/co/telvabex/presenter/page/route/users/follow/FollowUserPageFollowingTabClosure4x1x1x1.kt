package jp.co.telvabex.presenter.page.route.users.follow

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import jp.co.telvabex.R
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass
import jp.co.telvabex.presenter.component.generic.list.UserListCell

internal class FollowUserPageFollowingTabClosure4x1x1x1(
    private val pair: Pair<UserSummaryDataClass, Boolean>,
    private val onTapCell: (id: String) -> Unit,
    private val onTapToggleButton: (id: String) -> Unit,
    dirty: Int,
    private val myUserId: String,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun LazyItemScope.invoke() {
        UserListCell(
            data = pair.first,
            isFollowing = pair.second,
            onTapCell = onTapCell,
            // フォロー・アンフォローを切り替える
            onTapToggleButton = remember(onTapToggleButton) {
                { id: String -> onTapToggleButton(id) }
            },
            // 各ユーザーが自分であった場合はボタンを表示しない
            // つまり、ボタンに表示する画像リソースにnullを渡す
            followImageResource = if (pair.first.userId != myUserId) {
                R.drawable.btn_follow_xs
            } else {
                null
            },
            unfollowImageResource = if (pair.first.userId != myUserId) {
                R.drawable.btn_unfollow_xs
            } else {
                null
            },
        )
    }
}
