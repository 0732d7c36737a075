/*
 * Compose state for the post detail list. It holds the posts shown and, for each item index, a
 * start time and an end time that stays null while the item is visible.
 */
package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.time.LocalDateTime
import jp.co.telvabex.model.domain.PostModel

class PostDetailListState(
    posts: Array<PostModel> = arrayOf()
) {
    var posts by mutableStateOf(posts)
    var timeMap by mutableStateOf(
        mutableMapOf<Int, Pair<LocalDateTime, LocalDateTime?>>()
    )
}
