/*
 * Defines the URL paths and the JSON request and response shapes for listing, adding and deleting
 * comments on a post, and converts between them with Moshi. Each of Get, Post and Delete builds
 * its path from its constructor ids when it is created. Its companion pairs toJson for the Request
 * with fromJson for the Response. Every decoded field is nullable, so a missing JSON key becomes
 * null instead of failing. Each conversion builds a new Moshi with KotlinJsonAdapterFactory, which
 * reads constructor parameters and @Json names by reflection.
 */
package jp.co.telvabex.repository.webapi.post_detail

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass

class PostCommentApi {

    /**
     * 投稿(post)へのコメント一覧取得 API
     */
    class Get(val postId: Int?) {
        /**
         * The path is fixed at construction, and a null postId is written as the text "null", so
         * Get(null).path is "/api/v1/posts/null/comments".
         */
        val path = "/api/v1/posts/$postId/comments"
        /**
         * Request has no properties, so toJson writes an empty JSON object.
         */
        class Request
        data class Response(
            val message: String?,
            val data: Data?,
        ) {
            data class Data(
                @Json(name = "post_comments") val postComments: List<CommentData>?,
            ) {
                /**
                 * Top-level comments carry their replies in children. ChildData has the same
                 * fields but no children list, so replies nest only one level deep.
                 */
                data class CommentData(
                    val id: Int?,
                    val comment: String?,
                    @Json(name = "updated_at") val updatedAt: String?,
                    @Json(name = "created_at") val createdAt: String?,
                    @Json(name = "is_deleted") val isDeleted: Boolean?,
                    val favorite: Boolean?,
                    @Json(name = "parent_id") val parentId: Int?,
                    @Json(name = "favorite_count") val favoriteCount: Int?,
                    val user: UserSummaryDataClass?,
                    val children: List<ChildData>?
                ) {
                    data class ChildData(
                        val id: Int?,
                        val comment: String?,
                        @Json(name = "updated_at") val updatedAt: String?,
                        @Json(name = "created_at") val createdAt: String?,
                        @Json(name = "is_deleted") val isDeleted: Boolean?,
                        val favorite: Boolean?,
                        @Json(name = "parent_id") val parentId: Int?,
                        @Json(name = "favorite_count") val favoriteCount: Int?,
                        val user: UserSummaryDataClass?,
                    )
                    data class ReplyUser(
                        val id: String?,
                        val nickname: String?,
                        @Json(name = "user_customer_id") val userCustomerId: String?
                    )
                }
            }
        }

        companion object {
            fun toJson(obj: Request): String =
                Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Request::class.java)
                    .toJson(obj)
            /**
             * Returns null when the body is the JSON literal null. Malformed JSON, or a value of
             * the wrong type, throws from Moshi instead of returning null.
             */
            fun fromJson(json: String): Response? =
                Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Response::class.java)
                    .fromJson(json)
        }
    }

    /**
     * 投稿(post)へのコメント追加API
     */
    class Post(val postId: Int?) {
        val path = "/api/v1/posts/$postId/comments"
        /**
         * The fields are wrapped under a "post_comment" key.
         */
        data class Request(
            @Json(name = "post_comment") val postComment: Data?,
        ) {
            /**
             * Moshi leaves out null properties when writing by default, so Request(Data(body =
             * "hi")) serializes to {"post_comment":{"body":"hi"}} with no parent_id or
             * reply_users.
             */
            data class Data(
                @Json(name = "parent_id") val parentId: Int? = null,
                val body: String? = null,
                @Json(name = "reply_users") val replyUsers: List<String>? = null
            )
        }
        data class Response(
            val message: String?,
        )
        companion object {
            fun toJson(obj: Request): String =
                Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Request::class.java)
                    .toJson(obj)
            /**
             * Decodes only message; any other keys in the body are ignored.
             */
            fun fromJson(json: String): Response? =
                Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Response::class.java)
                    .fromJson(json)
        }
    }


    /**
     * Both ids go into the path, and either one being null becomes the text "null".
     */
    class Delete(val postId: Int?, val commentId: Int?) {
        val path = "/api/v1/posts/$postId/comments/$commentId"
        class Request
        data class Response(
            val message: String?,
        )
        companion object {
            fun toJson(obj: Request): String =
                Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Request::class.java)
                    .toJson(obj)
            /**
             * Decodes the same message-only response shape as the add call, with the same null and
             * exception behaviour as the list call's fromJson.
             */
            fun fromJson(json: String): Response? =
                Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Response::class.java)
                    .fromJson(json)
        }
    }

}
