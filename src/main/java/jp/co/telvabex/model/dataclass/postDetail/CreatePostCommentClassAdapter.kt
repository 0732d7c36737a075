/*
 * Handles both sides of comment creation, and the two methods deal with different types: fromJson
 * reads a server reply into Response, while toJson writes a Request body.
 */
package jp.co.telvabex.model.dataclass.postDetail

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException

class CreatePostCommentClassAdapter {
    companion object {
        @Throws(IOException::class)
        fun fromJson(json: String): CreatePostCommentDataClass.Response? {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter(CreatePostCommentDataClass.Response::class.java)
            return adapter.fromJson(json)
        }

        /**
         * Moshi omits null properties by default, so Request(Data(null, "hi", null)) serialises as
         * {"post_comment":{"body":"hi"}}.
         */
        fun toJson(obj: CreatePostCommentDataClass.Request): String {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter(CreatePostCommentDataClass.Request::class.java)
            return adapter.toJson(obj)
        }
    }
}
