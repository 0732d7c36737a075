/*
 * Composable body text that shows the post-deleted message only when state.menuType is PostDelete;
 * for any other value, including null, it shows nothing.
 */
package jp.co.telvabex.presenter.page.route.posts.view

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import jp.co.telvabex.constant.PostMenuType

internal class PostListPagePostListPageClosure4x1x4(private val state: State) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val isDeleted = state.menuType == PostMenuType.PostDelete

        if (isDeleted) {
            Text(
                text = "投稿を削除しました"
            )
        }
    }

}
