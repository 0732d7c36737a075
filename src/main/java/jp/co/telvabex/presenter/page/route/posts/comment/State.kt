/*
 * Observable view state for the comment screen; every property is Compose snapshot state, so
 * assigning one recomposes any composable that read it.
 */
package jp.co.telvabex.presenter.page.route.posts.comment

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.repository.webapi.post_detail.PostCommentApi

/**
 * View State
 */
internal class State {
    var comment by mutableStateOf(emptyList<PostCommentApi.Get.Response.Data.CommentData>())
    var text by mutableStateOf("")
    /**
     * Stays null until a post is assigned, so readers must handle its absence.
     */
    var post by mutableStateOf<PostModel?>(null)
    var loading by mutableStateOf(false)
    var selectedCommentId by mutableStateOf(0)
    var selectedUserId by mutableStateOf("")
    var isReply by mutableStateOf(false)
    /**
     * Starts as an empty UserSummaryDataClass rather than null, so readers need no null check.
     */
    var replyUser by mutableStateOf(UserSummaryDataClass())
    var alertType by mutableStateOf<AlertType>(AlertType.None)
}
