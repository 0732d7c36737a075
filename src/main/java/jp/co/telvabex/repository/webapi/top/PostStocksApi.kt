/*
 * Describes the stock endpoint for one post in the same shape as PostFavoritesApi.Put: a path
 * built from postId, an empty Request, and a Response carrying only the server message.
 */
package jp.co.telvabex.repository.webapi.top

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class PostStocksApi {

    /**
     * Stocks a post
     */
    class Put(val postId: Int?) {
        val path = "/api/v1/posts/$postId/stocks"

        class Request

        data class Response (
            val message: String?,
        )

        companion object {
            /**
             * A new Moshi is built on every call, and malformed JSON raises an IOException.
             */
            @Throws(IOException::class)
            fun fromJson(json: String): Response? = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Response::class.java).fromJson(json)
            fun toJson(obj: Request): String = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Request::class.java).toJson(obj)
        }
    }
}
