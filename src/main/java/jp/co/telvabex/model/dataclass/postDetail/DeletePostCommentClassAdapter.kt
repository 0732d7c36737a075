/*
 * Converts DeletePostCommentDataClass to and from JSON through Moshi with reflection-based Kotlin
 * support. Each call builds its own Moshi instance, so no state is shared between calls.
 */
package jp.co.telvabex.model.dataclass.postDetail

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class DeletePostCommentClassAdapter {

    companion object{
        /**
         * Gives null for the JSON literal null; malformed input makes Moshi throw rather than
         * return null.
         */
        fun fromJson(json: String): DeletePostCommentDataClass? {
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter = moshi.adapter(DeletePostCommentDataClass::class.java)
            return adapter.fromJson(json)
        }

        fun toJson(obj: DeletePostCommentDataClass): String {
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter = moshi.adapter(DeletePostCommentDataClass::class.java)
            return adapter.toJson(obj)
        }
    }
}
