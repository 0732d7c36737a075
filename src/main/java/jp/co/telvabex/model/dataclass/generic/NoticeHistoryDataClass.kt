/*
 * Holds one notification history entry decoded from JSON, with snake_case keys mapped by @Json.
 * Every field defaults to null, and createdAt stays an unparsed string.
 */
package jp.co.telvabex.model.dataclass.generic

import com.squareup.moshi.Json

data class NoticeHistoryDataClass(
    val id: Int? = null,
    val title: String? = null,
    val body: String? = null,
    @Json(name = "trigger_type") val triggerType: String? = null,
    @Json(name = "post_id") val postId: Int? = null,
    @Json(name = "comment_id") val commentId: Int? = null,
    @Json(name = "from_user_uid") val fromUserUid: String? = null,
    @Json(name = "image_url") val imageUrl: String? = null,
    @Json(name = "created_at") val createdAt: String? = null
)
