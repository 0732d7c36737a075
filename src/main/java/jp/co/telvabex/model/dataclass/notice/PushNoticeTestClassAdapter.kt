/*
 * Converts the push notice test call's payloads: toJson writes a Request to send and fromJson
 * reads the Response. Each method builds a new Moshi with the Kotlin reflection adapter.
 */
package jp.co.telvabex.model.dataclass.notice

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class PushNoticeTestClassAdapter {
    companion object {
        /**
         * Gives null for a JSON null body and throws on malformed text.
         */
        fun fromJson(json: String): PushNoticeTestDataClass.Response? {
            return Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(PushNoticeTestDataClass.Response::class.java)
                .fromJson(json)
        }

        fun toJson(obj: PushNoticeTestDataClass.Request): String {
            return Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(PushNoticeTestDataClass.Request::class.java)
                .toJson(obj)
        }
    }
}
