/*
 * Maps JSON for fetching one push notice history by its id. Unlike the list and settings APIs, the
 * path here is an instance property built from the id passed to Get. The JSON conversions stay in
 * the companion and need no instance.
 */
package jp.co.telvabex.repository.webapi.notice

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.telvabex.model.dataclass.generic.NoticeHistoryDataClass

class PushNoticeHistoryApi {
    class Get(
        val pushNoticeHistoryId: Int?
    ) {
        /**
         * The path is fixed at construction, so id 12 gives /api/v1/push_notice_histories/12, and
         * a different id needs a new Get.
         */
        val path = "/api/v1/push_notice_histories/${pushNoticeHistoryId}"
        companion object {
            fun fromJson(json: String): PushNoticeHistoryApi.Get.Response? {
                val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                return moshi.adapter(PushNoticeHistoryApi.Get.Response::class.java)
                    .fromJson(json)
            }

            fun toJson(obj: PushNoticeHistoryApi.Get.Request): String {
                val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                return moshi.adapter(PushNoticeHistoryApi.Get.Request::class.java)
                    .toJson(obj)
            }
        }

        class Request

        data class Response(
            val message: String?,
            val data: PushNoticeHistoryApi.Get.Response.Data?
        ) {
            /**
             * The history is nullable, so a reply without push_notice_history still parses, with a
             * null entry.
             */
            data class Data(
                @Json(name = "push_notice_history")
                val pushNoticeHistory: NoticeHistoryDataClass?,
            )
        }
    }
}
