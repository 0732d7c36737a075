/*
 * Renders a close button. Tapping it clears the saved menu type and dispatches a bottom drawer
 * close action to the global store.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

/** メニューを閉じるボタンのコンテンツ */
internal class HomeTopPageHomeTopPageClosure5x1x1x3x13(
    private val savableState: HomeTopSavableState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // 開いているメニューを閉じる
        val closeMenu: () -> Unit = remember(savableState) {
            {
                savableState.menuType = null
                store.dispatch(Action.CloseModalBottomDrawer)
            }
        }
        TextButton(onClick = closeMenu) {
            Text(text = "閉じる")
        }
    }
}
