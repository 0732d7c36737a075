/*
 * Builds the endpoint path and the JSON for reporting a comment. A Post instance turns the comment
 * id into the path. Its companion writes the Request body under the comment_report key and reads
 * back a Response that holds only a message.
 */
package jp.co.telvabex.repository.webapi.post_detail

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import jp.co.telvabex.model.dataclass.generic.ReportDataClass

/** 投稿のコメントを通報するAPI */
class PostCommentReportApi{
    class Post(val postId: Int?){
        /**
         * A null postId is interpolated as the text null, giving /api/v1/comments/null/reports.
         */
        val path = "/api/v1/comments/${postId}/reports"
        class Request(
            @Json(name = "comment_report")
            val commentReport: ReportDataClass?
        ){
        }
        data class Response(
            val message: String?
        )
        companion object{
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
