/*
 * Converts a post-creation request to JSON and parses the server's reply. Each call builds its own
 * Moshi instance with the Kotlin reflection factory, so constructor parameters and @Json key names
 * are honoured without generated adapters.
 */
package jp.co.telvabex.model.dataclass.post

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class CreatePostClassAdapter {
    companion object {
        fun toJson(obj: CreatePostDataClass.Request): String {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter(CreatePostDataClass.Request::class.java)
            return adapter.toJson(obj)
        }

        fun fromJson(json: String): CreatePostDataClass.Response? {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter(CreatePostDataClass.Response::class.java)
            // Yields null for a JSON null literal; malformed or mismatched JSON throws instead of
            // returning null.
            return adapter.fromJson(json)
        }
    }
}
