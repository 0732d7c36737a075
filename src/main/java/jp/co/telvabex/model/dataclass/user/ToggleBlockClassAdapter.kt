/*
 * Maps between JSON text and ToggleBlockDataClass through Moshi; each method assembles its own
 * Moshi with the Kotlin reflection factory per call, so nothing is cached or shared between calls.
 */
package jp.co.telvabex.model.dataclass.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class ToggleBlockClassAdapter {
    companion object {
        @Throws(IOException::class)
        fun fromJson(json: String): ToggleBlockDataClass? {
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter: JsonAdapter<ToggleBlockDataClass> = moshi.adapter(ToggleBlockDataClass::class.java)
            return adapter.fromJson(json)
        }

        fun toJson(obj: ToggleBlockDataClass): String {
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter: JsonAdapter<ToggleBlockDataClass> = moshi.adapter(
                ToggleBlockDataClass::class.java)
            // Moshi leaves out null properties by default, so a null message produces an empty
            // object {}.
            return adapter.toJson(obj)
        }
    }
}
