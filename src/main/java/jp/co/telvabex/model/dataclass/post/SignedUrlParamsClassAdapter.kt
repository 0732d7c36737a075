/*
 * Converts SignedUrlParamsDataClass to and from JSON, building a fresh Moshi instance with the
 * Kotlin reflection factory on every call.
 */
package jp.co.telvabex.model.dataclass.post

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class SignedUrlParamsClassAdapter {
    companion object {
        fun toJson(obj: SignedUrlParamsDataClass): String {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter(SignedUrlParamsDataClass::class.java)
            return adapter.toJson(obj)
        }

        fun fromJson(json: String): SignedUrlParamsDataClass? {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter(SignedUrlParamsDataClass::class.java)
            // Returns null only for a JSON null literal; malformed input throws.
            return adapter.fromJson(json)
        }
    }
}
