/*
 * Describes the GET call that lists who favorited a user's posts. Get derives the path from the
 * id, and the companion converts between JSON text and the Request and Response types, building a
 * new Moshi on each call.
 */
package jp.co.telvabex.repository.webapi.top

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.telvabex.model.dataclass.generic.FavoritedUserDataClass

class UserFavoritesApi {

    class Get(val userId:String?){
        /**
         * userId may be null, and concatenation then writes the literal text null, giving
         * /api/v1/users/null/post_favorites.
         */
        val path = "/api/v1/users/" + userId + "/post_favorites"
        class Request

        companion object {
            fun fromJson(json: String): Response? {
                val moshiBuilder = Moshi.Builder()
                moshiBuilder.add(KotlinJsonAdapterFactory())
                val moshi = moshiBuilder.build()
                val adapter = moshi.adapter(Response::class.java)
                return adapter.fromJson(json)
            }

            fun toJson(obj: Request): String {
                val moshiBuilder = Moshi.Builder()
                moshiBuilder.add(KotlinJsonAdapterFactory())
                val moshi = moshiBuilder.build()
                val adapter = moshi.adapter(Request::class.java)
                return adapter.toJson(obj)
            }
        }

        data class Response(
            val message: String?,
            val data: Data?,
        ) {
            data class Data(
                @Json(name = "valid_users_count") val validUsersCount: Int?,
                @Json(name = "guest_users_count") val guestUsersCount: Int?,
                @Json(name = "favorited_users") val favoritedUsers: List<FavoritedUserDataClass>?,
            )
        }
    }
}
