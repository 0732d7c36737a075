/*
 * Converts between JSON text and UpdatePushNoticeDataClass with Moshi's reflection-based Kotlin
 * support. Each call builds a new Moshi instance.
 */
package jp.co.telvabex.model.dataclass.mypage

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class UpdatePushNoticeClassAdapter {
    companion object {
        /**
         * Returns null for the JSON literal null and throws IOException for malformed or
         * mismatched input.
         */
        @Throws(IOException::class)
        fun fromJson(json: String): UpdatePushNoticeDataClass? =
            Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build().adapter(UpdatePushNoticeDataClass::class.java)
                .fromJson(json)

        fun toJson(obj: UpdatePushNoticeDataClass): String =
            Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build()
                .adapter(UpdatePushNoticeDataClass::class.java)
                .toJson(obj)
    }
}
