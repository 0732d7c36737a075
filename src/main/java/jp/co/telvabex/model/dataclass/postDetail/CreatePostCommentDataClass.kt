/*
 * Groups the comment-creation request and response types; Request wraps Data under post_comment,
 * and @Json maps the snake_case keys parent_id and reply_users.
 */
package jp.co.telvabex.model.dataclass.postDetail

import com.squareup.moshi.Json

data class CreatePostCommentDataClass(val request: Request, val response: Response) {
    data class Response(val message: String?)
    data class Request(
        @Json(name = "post_comment")
        val postComment: Data?
    ) {
        data class Data(
            @Json(name = "parent_id")
            val parentId: Int?,
            val body: String?,
            @Json(name = "reply_users")
            val replyUsers: List<String>?
        )
    }
}
