/*
 * Models the push notice test call. Request maps each camelCase field to a snake_case JSON key,
 * and Response holds a message.
 */
package jp.co.telvabex.model.dataclass.notice

import com.squareup.moshi.Json

data class PushNoticeTestDataClass(
    val request: Request,
    val response: Response
) {

    data class Request(
        @Json(name = "trigger_type") val triggerType: String?,
        @Json(name = "post_id") val postId: Int?,
        @Json(name = "comment_id") val commentId: Int?,
        @Json(name = "from_user_uid") val fromUserUid: String?,
        @Json(name = "user_id") val userId: String?
    )

    data class Response(
        val message: String?
    )
}
