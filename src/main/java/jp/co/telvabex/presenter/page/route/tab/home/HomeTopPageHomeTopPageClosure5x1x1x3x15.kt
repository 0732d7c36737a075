/*
 * Shows the post-deleted message only when the saved menu type is PostDelete; for any other type,
 * including null, it emits nothing.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import jp.co.telvabex.constant.PostMenuType

// 投稿削除メッセージ
internal class HomeTopPageHomeTopPageClosure5x1x1x3x15(
    private val savableState: HomeTopSavableState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (savableState.menuType == PostMenuType.PostDelete) {
            Text(text = "投稿を削除しました")
        }
    }
}
