/*
 * Converts between JSON text and PushNoticeDataClass with Moshi's reflection-based Kotlin support.
 * No instance is cached, so every call builds its own Moshi.
 */
package jp.co.telvabex.model.dataclass.mypage

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class PushNoticeClassAdapter {
    companion object {
        /**
         * Rejects input that breaks the non-null rules of the data class by throwing, which
         * surfaces as an IOException.
         */
        @Throws(IOException::class)
        fun fromJson(json: String): PushNoticeDataClass? =
            Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build().adapter(PushNoticeDataClass::class.java)
                .fromJson(json)

        fun toJson(obj: PushNoticeDataClass): String =
            Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build()
                .adapter(PushNoticeDataClass::class.java)
                .toJson(obj)
    }
}
