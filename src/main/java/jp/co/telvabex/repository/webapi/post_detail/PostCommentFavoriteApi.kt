/*
 * Describes one operation on a comment's favorites path. Put builds the path from postId and
 * commentId, and its companion serializes an empty Request and parses a message-only Response with
 * Moshi.
 */
package jp.co.telvabex.repository.webapi.post_detail

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class PostCommentFavoriteApi {
    class Put(val postId: Int?, val commentId: Int?) {
        val path = "/api/v1/posts/$postId/comments/$commentId/favorites"

        class Request()

        data class Response(
            val message: String?
        )

        companion object {
            fun fromJson(json: String): Response? {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build().adapter(Response::class.java).fromJson(json)
            }

            fun toJson(obj: Request): String {
                // Request has no properties, so it always serializes to {}.
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build().adapter(Request::class.java).toJson(obj)
            }
        }
    }
}
