/*
 * Serializes report requests and parses report responses with Moshi; encoding and decoding use
 * different types, Request out and Response in.
 */
package jp.co.telvabex.model.dataclass.postDetail

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class PostReportClassAdapter {
    companion object {
        /**
         * Parses only the Response part, a single message field.
         */
        fun fromJson(json: String): PostReportDataClass.Response?
                = Moshi.Builder()
                .add(KotlinJsonAdapterFactory()).build()
                .adapter(PostReportDataClass.Response::class.java)
                .fromJson(json)

        /**
         * Builds a new Moshi per call.
         */
        fun toJson(obj: PostReportDataClass.Request): String
                = Moshi.Builder()
                .add(KotlinJsonAdapterFactory()).build()
                .adapter(PostReportDataClass.Request::class.java).toJson(obj)
    }
}
