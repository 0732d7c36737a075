/*
 * Converts between JSON text and HideListDataClass with Moshi and its reflection-based Kotlin
 * adapter factory. Each call builds a new Moshi instance, so the two methods share no state.
 */
package jp.co.telvabex.model.dataclass.mypage

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class HideListClassAdapter {
    companion object {
        /**
         * Returns null when the input is the JSON literal null. Malformed JSON or a mismatched
         * field type is reported as an IOException.
         */
        @Throws(IOException::class)
        fun fromJson(json: String): HideListDataClass? =
            Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build().adapter(HideListDataClass::class.java)
                .fromJson(json)

        fun toJson(obj: HideListDataClass): String =
            Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build()
                .adapter(HideListDataClass::class.java)
                .toJson(obj)
    }
}
