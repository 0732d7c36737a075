/*
 * Reports a whole post in the same way as a comment report. Post builds the posts report path from
 * the id, and the companion writes the Request under post_report and parses the message-only
 * Response.
 */
package jp.co.telvabex.repository.webapi.post_detail

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import jp.co.telvabex.model.dataclass.generic.ReportDataClass

/**
 * 投稿を通報するAPI
 */
class PostReportApi{
    class Post(val postId: Int?){
        val path = "/api/v1/posts/${postId}/reports"
        class Request(
            @Json(name = "post_report")
            val postReport: ReportDataClass?
        )
        data class Response(
            val message: String?
        )
        companion object{
            /**
             * Each call builds a new Moshi instance with Kotlin reflection support before adapting
             * the type.
             */
            fun fromJson(json: String): Response?{
                return Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                    .adapter(Response::class.java).fromJson(json)
            }
            fun toJson(obj: Request): String{
                return Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                    .adapter(Request::class.java).toJson(obj)
            }
        }
    }
}
