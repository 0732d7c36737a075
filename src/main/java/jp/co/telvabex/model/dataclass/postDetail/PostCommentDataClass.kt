/*
 * Describes the JSON body of the post comment list response as nullable Kotlin data classes for
 * Moshi, with @Json mapping snake_case keys to camelCase properties. Top-level comments sit in
 * data.post_comments and hold their replies in children.
 */
package jp.co.telvabex.model.dataclass.postDetail

import com.squareup.moshi.Json
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass

//投稿コメント一覧のレスポンスデータクラス
data class PostCommentDataClass(
    val message: String?,
    val data: Data?
) {
    data class Data(
        @Json(name = "post_comments")val postComments: List<CommentData>?
    ) {
        /**
         * Every field except replyUser is nullable, so an absent or null key decodes as null.
         * replyUser has no default, so Moshi's Kotlin adapters reject the whole response when
         * reply_user is missing or null.
         */
        data class CommentData(
            val id: Int?,
            val comment: String?,
            @Json(name = "updated_at")val updatedAt: String?,
            @Json(name = "created_at")val createdAt: String?,
            @Json(name = "is_deleted")val isDeleted: Boolean?,
            val favorite: Boolean?,
            @Json(name = "parent_id")val parentId: Int?,
            @Json(name = "favorite_count")val favoriteCount: Int?,
            @Json(name = "reply_user")val replyUser: List<ReplyUser>,
            val user: UserSummaryDataClass?,
            val children: List<ChildData>?
        ) {
            data class ReplyUser(
                val id: String?,
                val nickname: String?,
                @Json(name = "user_customer_id")val userCustomerId: String?
            )
            /**
             * Same fields as CommentData but without children, so replies nest only one level
             * below a top-level comment.
             */
            data class ChildData(
                val id: Int?,
                val comment: String?,
                @Json(name = "updated_at")val updatedAt: String?,
                @Json(name = "created_at")val createdAt: String?,
                @Json(name = "is_deleted")val isDeleted: Boolean?,
                val favorite: Boolean?,
                @Json(name = "parent_id")val parentId: Int?,
                @Json(name = "favorite_count")val favoriteCount: Int?,
                @Json(name = "reply_user")val replyUser: List<ReplyUser>,
                val user: UserSummaryDataClass?
            )
        }
    }
}
