/*
 * Describes the PUT call that follows a user: Put derives the path from the id, and the companion
 * turns the message-only reply into Response and the property-less Request into JSON.
 */
package jp.co.telvabex.repository.webapi.user

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class UserFollowApi {

    class Put(val userId:String?){
        /**
         * With a null userId the path reads /api/v1/users/null/follow, because string
         * concatenation renders null as text.
         */
        val path = "/api/v1/users/" + userId + "/follow"
        class Request

        companion object {
            /**
             * Returns null when the reply is the JSON literal null.
             */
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
        )
    }
}
