/*
 * Decodes and encodes DeleteSearchHistoriesDataClass as JSON using Moshi with reflection-based
 * Kotlin support.
 */
package jp.co.telvabex.model.dataclass.top

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class DeleteSearchHistoriesClassAdapter {
    companion object {
        /**
         * Returns null when the input is the JSON literal null, and an absent message key gives a
         * null field, but invalid JSON throws.
         */
        fun fromJson(json: String): DeleteSearchHistoriesDataClass? {
            return Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build().adapter(DeleteSearchHistoriesDataClass::class.java)
                .fromJson(json)
        }

        fun toJson(obj: DeleteSearchHistoriesDataClass): String {
            return Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build().adapter(DeleteSearchHistoriesDataClass::class.java).toJson(obj)
        }
    }
}
