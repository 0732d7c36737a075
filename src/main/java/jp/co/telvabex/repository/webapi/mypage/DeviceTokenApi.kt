/*
 * Maps the JSON of two requests to the push notice device token settings path using Moshi's Kotlin
 * reflection adapter, with one type pair per HTTP method. Post sends a device_token with a debug
 * flag and reads back data.push_notice_token_id. Put sends a device_token with
 * push_notice_token_id and reads only a message. Both wrap the token in push_notice_device_token,
 * and each toJson or fromJson call builds its own Moshi instance.
 */
package jp.co.telvabex.repository.webapi.mypage

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class DeviceTokenApi {
    class Put {
        companion object {
            const val path = "/api/v1/settings/push_notice/device_token"

            /**
             * Returns null when the body is JSON null, and unknown keys in the reply are skipped.
             */
            fun fromJson(json: String): Response? {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Response::class.java)
                    .fromJson(json)
            }

            fun toJson(obj: Request): String {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Request::class.java)
                    .toJson(obj)
            }
        }

        class Request(
            @Json(name = "push_notice_device_token")
            val deviceToken: DeviceToken,
        ) {
            /**
             * Null fields are left out of the body, so a request may send only one of the two
             * keys.
             */
            data class DeviceToken(
                @Json(name = "device_token")
                val deviceToken: String? = null,
                @Json(name = "push_notice_token_id")
                val pushNoticeTokenId: Int? = null,
            )
        }

        data class Response(
            val message: String?,
        )
    }

    class Post {
        companion object {
            const val path = "/api/v1/settings/push_notice/device_token"

            fun fromJson(json: String): Response? {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Response::class.java)
                    .fromJson(json)
            }

            fun toJson(obj: Request): String {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Request::class.java)
                    .toJson(obj)
            }
        }

        class Request(
            @Json(name = "push_notice_device_token")
            val deviceToken: DeviceToken,
        ) {
            data class DeviceToken(
                @Json(name = "device_token")
                val deviceToken: String? = null,
                val debug: Boolean? = null,
            )
        }

        data class Response(
            val message: String?,
            val data: Data?,
        ) {
            /**
             * Because this is nullable, a reply without push_notice_token_id parses to null
             * instead of throwing.
             */
            data class Data(
                @Json(name = "push_notice_token_id")
                val tokenId: Int?
            )
        }
    }
}
