/*
 * Converts AreaMapCircleDataClass to and from JSON text with a Moshi adapter that uses Kotlin
 * reflection.
 */
package jp.co.telvabex.model.dataclass.generic

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

@Suppress("UNUSED")
class AreaMapCircleClassAdapter {

    companion object {
        /**
         * Each call builds a new Moshi instance. The result is null for a JSON null, and malformed
         * input throws.
         */
        fun fromJson(json: String): AreaMapCircleDataClass? {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val jsonAdapter = moshi.adapter(AreaMapCircleDataClass::class.java)
            return jsonAdapter.fromJson(json)
        }

        fun toJson(obj: AreaMapCircleDataClass): String {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val jsonAdapter = moshi.adapter(AreaMapCircleDataClass::class.java)
            return jsonAdapter.toJson(obj)
        }
    }
}
