/*
 * Builds the rows of a lazy list: passed as a LazyListScope block, it adds one UserListCell per
 * entry in state.hideUsers and forwards the same onTapButton callback to each.
 */
package jp.co.telvabex.presenter.page.route.users.hidden

import androidx.compose.foundation.lazy.LazyListScope
import jp.co.telvabex.R
import jp.co.telvabex.presenter.component.generic.list.UserListCell

/**
 * 非表示ユーザの一覧を表示する
 * @param state 状態
 * @param onTapButton ボタン押されたときのコールバック
 */
internal class HiddenUserPageHiddenUserPageClosure3x1x1x1(
    private val state: State,
    private val onTapButton: (String) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.apply {
            // A null hideUsers adds no items; each Pair holds the user and its active flag.
            state.hideUsers?.forEach { pool ->
                item {
                    UserListCell(
                        user = pool.first,
                        active = pool.second, // 非表示
                        onTapButton = onTapButton,
                        activeButtonDrawableId = R.drawable.btn_hide,
                        negativeButtonDrawableId = R.drawable.btn_unhide
                    )
                }
            }
        }
    }
}
