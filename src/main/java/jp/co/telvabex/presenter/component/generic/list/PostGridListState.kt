package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import jp.co.telvabex.model.domain.PostModel

/**
 * Grid用の投稿の一覧の状態保持
 */
class PostGridListState(
    posts: Array<PostModel> = arrayOf()
) {
    /**
     * 投稿一覧
     */
    var posts: Array<PostModel> by mutableStateOf(posts)

    /**
     * ぐるぐるするかどうか
     */
    var loading: Boolean by mutableStateOf(false)
}
