/*
 * Converts posts JSON in both directions through Moshi with Kotlin reflection: text into
 * PostsDataClass.Response, and PostsDataClass.Request into text.
 */
package jp.co.telvabex.model.dataclass.top

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class PostsClassAdapter {
    companion object {
        /**
         * Builds a fresh Moshi instance on every call; the result is null for a JSON null literal,
         * and malformed input throws.
         */
        fun fromJson(json: String): PostsDataClass.Response? {
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(PostsDataClass.Response::class.java)
                .fromJson(json)
        }

        fun toJson(obj: PostsDataClass.Request): String {
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(PostsDataClass.Request::class.java)
                .toJson(obj)
        }
    }
}
