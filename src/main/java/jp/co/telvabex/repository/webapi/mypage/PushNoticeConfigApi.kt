/*
 * Converts JSON for the push-notice settings endpoint, with a Get pair and a Put pair that share
 * one path and differ only in payload. Each companion builds a Moshi instance with Kotlin
 * reflection support and maps a Request to JSON text, or JSON text to a Response. Get reads the
 * current settings nested under data, while Put sends them at the top level of the body and gets
 * back only a message.
 */
package jp.co.telvabex.repository.webapi.mypage

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.telvabex.model.dataclass.generic.NoticeConfigDataClass

class PushNoticeConfigApi {
    class Get {
        companion object {
            const val path = "/api/v1/settings/push_notice"
            fun fromJson(json: String): Response? {
                val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                return moshi.adapter(PushNoticeConfigApi.Get.Response::class.java)
                    .fromJson(json)
            }

            fun toJson(obj: Request): String {
                val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                return moshi.adapter(PushNoticeConfigApi.Get.Request::class.java)
                    .toJson(obj)
            }
        }

        /**
         * Declares no properties, so toJson serializes it as an empty JSON object.
         */
        class Request
        data class Response (
            val message: String?,
            val data: PushNoticeConfigApi.Get.Response.Data?
        ) {
            /**
             * pushNoticeConfig is non-null, so a data object that lacks push_notice_config or
             * holds null there makes the reflective adapter throw instead of returning a Response.
             */
            data class Data (
                @Json(name = "push_notice_config")
                val pushNoticeConfig: NoticeConfigDataClass
            )
        }
    }

    class Put {
        companion object {
            const val path = "/api/v1/settings/push_notice"
            fun fromJson(json: String): Response? {
                val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                return moshi.adapter(PushNoticeConfigApi.Put.Response::class.java)
                    .fromJson(json)
            }

            fun toJson(obj: Request): String {
                val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                return moshi.adapter(PushNoticeConfigApi.Put.Request::class.java)
                    .toJson(obj)
            }
        }

        /**
         * Moshi leaves out null properties by default, so a null pushNoticeConfig produces an
         * empty object body.
         */
        class Request (
            @Json(name = "push_notice_config")
            val pushNoticeConfig: NoticeConfigDataClass?
        ) {
            // This request sends no query parameters.
            fun queryParams(): List<Pair<String, String>> {
                return mutableListOf<Pair<String, String>>().toList()
            }
        }

        data class Response (
            val message: String?
        )
    }
}
