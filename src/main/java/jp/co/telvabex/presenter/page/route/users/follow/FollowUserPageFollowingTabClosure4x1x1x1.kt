/*
 * Draws one row of the following tab as a lazy-list item. The class itself is a composable
 * function over LazyItemScope, built with one user and a flag. It hands them to UserListCell with
 * the tap callbacks and picks the button images by comparing the row's userId with myUserId.
 */
package jp.co.telvabex.presenter.page.route.users.follow

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import jp.co.telvabex.R
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass
import jp.co.telvabex.presenter.component.generic.list.UserListCell

/**
 * pair.first is the user shown in the row, and pair.second is passed through unchanged as the
 * cell's active flag.
 */
internal class FollowUserPageFollowingTabClosure4x1x1x1(
    private val pair: Pair<UserSummaryDataClass, Boolean>,
    private val onTapCell: (id: String) -> Unit,
    private val onTapToggleButton: (id: String) -> Unit,
    private val myUserId: String,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        UserListCell(
            user = pair.first,
            active = pair.second,
            onTapCell = onTapCell,
            // フォロー・アンフォローを切り替える
            onTapButton = remember(onTapToggleButton) {
                { id: String -> onTapToggleButton(id) }
            },
            // 各ユーザーが自分であった場合はボタンを表示しない
            // つまり、ボタンに表示する画像リソースにnullを渡す
            activeButtonDrawableId = if (pair.first.userId != myUserId) {
                R.drawable.btn_follow_xs
            } else {
                null
            },
            negativeButtonDrawableId = if (pair.first.userId != myUserId) {
                R.drawable.btn_unfollow_xs
            } else {
                null
            },
        )
    }
}
