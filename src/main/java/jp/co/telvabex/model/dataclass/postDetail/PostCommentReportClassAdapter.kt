/*
 * Converts comment report data between JSON text and PostCommentReportDataClass types using Moshi
 * with reflective Kotlin support. fromJson parses a Response, and toJson writes a Request.
 */
package jp.co.telvabex.model.dataclass.postDetail

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class PostCommentReportClassAdapter {
    companion object {

        @Throws(IOException::class)
        fun fromJson(json: String): PostCommentReportDataClass.Response? {
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter<PostCommentReportDataClass.Response>(PostCommentReportDataClass.Response::class.java)
                .fromJson(json)
        }

        /**
         * Like fromJson, this builds a fresh Moshi instance on every call.
         */
        fun toJson(obj : PostCommentReportDataClass.Request): String {
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter<PostCommentReportDataClass.Request>(PostCommentReportDataClass.Request::class.java)
                .toJson(obj)
        }
    }
}
