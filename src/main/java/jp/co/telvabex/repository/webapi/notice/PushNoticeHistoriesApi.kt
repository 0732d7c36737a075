/*
 * Maps JSON for the paged list of push notice histories. The Request supplies limit and offset as
 * query pairs, and fromJson turns the reply into a Response whose data holds the total count and
 * one page of history items. Each conversion builds its own Moshi instance with Kotlin reflection
 * support.
 */
package jp.co.telvabex.repository.webapi.notice

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.telvabex.model.dataclass.generic.NoticeHistoryDataClass

class PushNoticeHistoriesApi {
    class Get {
        companion object {
            const val path = "/api/v1/push_notice_histories"
            fun fromJson(json: String): PushNoticeHistoriesApi.Get.Response? {
                val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                return moshi.adapter(PushNoticeHistoriesApi.Get.Response::class.java)
                    .fromJson(json)
            }

            fun toJson(obj: PushNoticeHistoriesApi.Get.Request): String {
                val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                return moshi.adapter(PushNoticeHistoriesApi.Get.Request::class.java)
                    .toJson(obj)
            }
        }

        class Request(
            val limit: Int? = null,
            val offset: Int? = null
        ) {
            // Only parameters that are set are sent.
            fun queryParams(): List<Pair<String, String>> {
                val params = mutableListOf<Pair<String, String>>()
                // Zero is non-null, so it is still sent. For example, limit 20 with offset 0 gives
                // limit=20 then offset=0, while two nulls give an empty list.
                limit?.let { params += Pair("limit", it.toString()) }
                offset?.let { params += Pair("offset", it.toString()) }
                return params.toList()
            }
        }

        data class Response(
            val message: String?,
            val data: PushNoticeHistoriesApi.Get.Response.Data?
        ) {
            /**
             * Both fields are nullable, so a missing total_count or a missing list is read as null
             * instead of failing.
             */
            data class Data(
                @Json(name = "total_count")
                val totalCount: Int?,
                @Json(name = "push_notice_histories")
                val pushNoticeHistories: MutableList<NoticeHistoryDataClass>?,
            )
        }
    }
}
