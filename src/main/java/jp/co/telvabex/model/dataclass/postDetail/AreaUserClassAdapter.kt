/*
 * Converts between JSON text and AreaUserDataClass through Moshi's reflection-based Kotlin
 * adapter, with fromJson and toJson as mirror operations on the same type.
 */
package jp.co.telvabex.model.dataclass.postDetail

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException

class AreaUserClassAdapter {
    companion object {
        @Throws(IOException::class)
        fun fromJson(json: String): AreaUserDataClass? {
            // Each call builds a fresh Moshi instance and adapter, so no state is shared between
            // calls; malformed JSON surfaces as an IOException, and a JSON null yields null.
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter(AreaUserDataClass::class.java)
            return adapter.fromJson(json)
        }

        fun toJson(obj: AreaUserDataClass): String {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter(AreaUserDataClass::class.java)
            return adapter.toJson(obj)
        }
    }
}
