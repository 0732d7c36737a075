/*
 * Shows the label for a menu action's result. The delete label appears when the saved menu type is
 * PostDelete, and the reported label appears for every other type, including null.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import jp.co.telvabex.constant.PostMenuType

/** メニュー操作の結果のラベル */
internal class HomeTopPageHomeTopPageClosure5x1x1x3x14(
    private val savableState: HomeTopSavableState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = if (savableState.menuType == PostMenuType.PostDelete) {
                "投稿の削除"
            } else {
                "報告しました"
            },
        )
    }
}
