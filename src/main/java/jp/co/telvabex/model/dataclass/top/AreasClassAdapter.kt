/*
 * Reads and writes AreasDataClass as JSON through a Moshi adapter that uses
 * KotlinJsonAdapterFactory's reflection-based mapping.
 */
package jp.co.telvabex.model.dataclass.top

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class AreasClassAdapter {
    companion object {
        fun fromJson(json: String): AreasDataClass? {
            return Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build().adapter(AreasDataClass::class.java)
                .fromJson(json)
        }

        /**
         * Null fields are left out of the output because Moshi skips nulls unless serializeNulls
         * is set.
         */
        fun toJson(obj: AreasDataClass): String {
            return Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build().adapter(AreasDataClass::class.java).toJson(obj)
        }
    }
}
