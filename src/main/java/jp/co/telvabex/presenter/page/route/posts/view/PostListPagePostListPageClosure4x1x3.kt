/*
 * Composable title that shows the delete-post heading when state.menuType is PostDelete, and the
 * "reported" heading for any other value, including null.
 */
package jp.co.telvabex.presenter.page.route.posts.view

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import jp.co.telvabex.constant.PostMenuType

internal class PostListPagePostListPageClosure4x1x3(private val state: State) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val menuConfirmTitle =
            if (state.menuType == PostMenuType.PostDelete) "投稿の削除" else "報告しました"

        Text(
            text = menuConfirmTitle
        )
    }
}
