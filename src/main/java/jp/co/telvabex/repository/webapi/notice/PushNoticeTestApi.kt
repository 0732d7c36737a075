/*
 * Declares the JSON body and reply for a POST to the push notice test endpoint and converts them
 * with Moshi. Callers serialize a Request with toJson and parse the reply with fromJson. Each call
 * builds its own Moshi instance, so no state is shared.
 */
package jp.co.telvabex.repository.webapi.notice

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class PushNoticeTestApi {
    class Post {
        class Request(
            @Json(name = "trigger_type")
            val triggerType: String? = null,
            @Json(name = "post_id")
            val postId: Int? = null,
            @Json(name = "comment_id")
            val commentId: Int? = null,
            @Json(name = "from_user_uid")
            val fromUserUid: String? = null,
            @Json(name = "user_id")
            val userId: String? = null,
        )


        data class Response(
            val message: String?
        )

        companion object {
            const val path = "/api/v1/push_notice_test"

            @Throws(IOException::class)
            fun fromJson(json: String): Response? {

                val moshi: Moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()

                return moshi.adapter(Response::class.java).fromJson(json)

            }

            fun toJson(obj: Request): String {
                val moshi: Moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()

                return moshi.adapter(Request::class.java).toJson(obj)
            }
        }

    }
}
