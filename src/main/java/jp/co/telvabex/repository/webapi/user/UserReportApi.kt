/*
 * Post describes the call that reports a user: its path embeds the user id, and its companion
 * serializes a Request whose report sits under the user_report key and parses the reply into
 * Response, with each call building a new Moshi instance.
 */
package jp.co.telvabex.repository.webapi.user

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException

import jp.co.telvabex.model.dataclass.generic.ReportDataClass

class UserReportApi {
    class Post(val userId: String?) {
        val path = "/api/v1/users/${userId}/reports"

        companion object {
            /**
             * Malformed JSON surfaces as an IOException, and a JSON null body returns null.
             */
            @Throws(IOException::class)
            fun fromJson(json: String): Response? =
                Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                    .adapter(Response::class.java).fromJson(json)

            fun toJson(obj: Request): String {
                val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                    .adapter(Request::class.java)
                return adapter.toJson(obj)
            }
        }

        data class Response(
            val message: String?,
        )

        class Request(
            @Json(name = "user_report") val userReport: ReportDataClass?
        )
    }
}
