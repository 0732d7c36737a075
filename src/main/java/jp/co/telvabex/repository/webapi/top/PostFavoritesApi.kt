/*
 * Describes the favorites endpoint for one post: Get reads who favorited it and Put favorites it,
 * both on a path built from postId. Each pairs a Request with a Response decoded by its
 * companion's fromJson, which builds a new Moshi with reflective Kotlin adapters on every call.
 */
package jp.co.telvabex.repository.webapi.top

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import jp.co.telvabex.model.dataclass.generic.FavoritedUserDataClass

class PostFavoritesApi {

    /**
     * Fetches the users who favorited the specified post, along with user counts
     */
    class Get(val postId: Int?) {
        val path = "/api/v1/posts/$postId/favorites"

        class Request {
            /**
             * Called with no arguments, listOfNotNull returns an empty list, so this request sends
             * no query parameters.
             */
            fun queryParams(): List<Pair<String?, String?>> = listOfNotNull()
        }

        data class Response (
            val message: String?,
            val data: Data?,
        ) {
            data class Data(
                @Json(name = "valid_users_count")
                val validUsersCount: Int?,
                @Json(name = "guest_users_count")
                val guestUsersCount: Int?,
                @Json(name = "favorited_users")
                val favoritedUsers: List<FavoritedUserDataClass>?,
            )
        }

        companion object {
            /**
             * Malformed JSON surfaces as an IOException, and a literal null body yields null.
             */
            @Throws(IOException::class)
            fun fromJson(json: String): Response? = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Response::class.java).fromJson(json)
            fun toJson(obj: Request): String = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Request::class.java).toJson(obj)
        }
    }

    /**
     * Bookmark a post
     */
    class Put(val postId: Int?) {
        /**
         * Identical to Get's path.
         */
        val path = "/api/v1/posts/$postId/favorites"

        class Request

        data class Response (
            val message: String?,
        ) {

        }

        companion object {
            @Throws(IOException::class)
            fun fromJson(json: String): Response? = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Response::class.java).fromJson(json)
            fun toJson(obj: Request): String = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Request::class.java).toJson(obj)
        }
    }
}
