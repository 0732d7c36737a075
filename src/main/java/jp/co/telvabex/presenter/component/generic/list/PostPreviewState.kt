package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import jp.co.telvabex.model.domain.PostModel

/**
 * 投稿プレビューの一覧の状態保持
 */
class PostPreviewState(
    posts: Array<PostModel> = arrayOf()
) {
    /**
     * 投稿一覧
     */
    var posts: Array<PostModel> by mutableStateOf(posts)
}
