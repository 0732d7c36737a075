/*
 * Converts PostCommentDataClass to and from JSON via Moshi with reflection-based Kotlin support. A
 * new Moshi instance is created on every call, so nothing is cached.
 */
package jp.co.telvabex.model.dataclass.postDetail

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class PostCommentClassAdapter {

    companion object{
        fun fromJson(json: String): PostCommentDataClass? {
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter = moshi.adapter(PostCommentDataClass::class.java)
            return adapter.fromJson(json)
        }

        /**
         * Returns the JSON string; Moshi leaves out null-valued properties by default.
         */
        fun toJson(obj: PostCommentDataClass): String {
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter = moshi.adapter(PostCommentDataClass::class.java)
            return adapter.toJson(obj)
        }
    }
}
