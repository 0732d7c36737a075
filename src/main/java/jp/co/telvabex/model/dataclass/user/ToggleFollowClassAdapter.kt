/*
 * Serializes ToggleFollowDataClass to JSON and parses it back using Moshi, creating a new Moshi
 * instance and adapter on every call so neither method relies on the other.
 */
package jp.co.telvabex.model.dataclass.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class ToggleFollowClassAdapter {
    companion object {
        @Throws(IOException::class)
        fun fromJson(json: String): ToggleFollowDataClass? {
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter: JsonAdapter<ToggleFollowDataClass> = moshi.adapter(ToggleFollowDataClass::class.java)
            // Returns null when the text is the JSON literal null, and throws IOException on
            // malformed input.
            return adapter.fromJson(json)
        }

        fun toJson(obj: ToggleFollowDataClass): String {
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter: JsonAdapter<ToggleFollowDataClass> = moshi.adapter(
                ToggleFollowDataClass::class.java)
            return adapter.toJson(obj)
        }
    }
}
