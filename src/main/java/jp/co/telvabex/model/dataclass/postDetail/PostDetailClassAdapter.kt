/*
 * Converts PostDetailDataClass to and from JSON with Moshi, reading Kotlin constructors
 * reflectively through KotlinJsonAdapterFactory.
 */
package jp.co.telvabex.model.dataclass.postDetail

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class PostDetailClassAdapter {
    companion object {
        /**
         * Malformed JSON throws; the literal JSON null returns null.
         */
        fun fromJson(json: String): PostDetailDataClass?
                = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(PostDetailDataClass::class.java)
                .fromJson(json)

        /**
         * A new Moshi is built on every call.
         */
        fun toJson(obj: PostDetailDataClass): String
                = Moshi.Builder()
                .add(KotlinJsonAdapterFactory()).build()
                .adapter(PostDetailDataClass::class.java).toJson(obj)
    }
}
