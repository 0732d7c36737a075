/*
 * Handles JSON for the push notice history call in two directions: fromJson reads a Response and
 * toJson writes a Request, so neither reads back the other's output. Each call builds a new Moshi
 * with the Kotlin reflection adapter.
 */
package jp.co.telvabex.model.dataclass.notice

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class PushNoticeHistoriesClassAdapter {
    companion object {
        fun fromJson(json: String): PushNoticeHistoriesDataClass.Response? {
            return Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(PushNoticeHistoriesDataClass.Response::class.java)
                .fromJson(json)
        }

        /**
         * A null per or offset is left out of the output, because Moshi skips null values by
         * default.
         */
        fun toJson(obj: PushNoticeHistoriesDataClass.Request): String {
            return Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(PushNoticeHistoriesDataClass.Request::class.java)
                .toJson(obj)
        }
    }
}
