/*
 * Serializes an inquiry Request to JSON and parses the reply into Response for the endpoint in
 * path. Both methods keep no state: each call builds a new Moshi instance with the reflective
 * Kotlin adapter, so nothing is shared between calls.
 */
package jp.co.telvabex.repository.webapi.inquiry

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class InquiryApi {
    class Post {
        companion object {
            const val path = "/api/v1/inquiry"
            @OptIn(ExperimentalStdlibApi::class)
            @Throws(IOException::class)
            fun fromJson(json: String): Response? {
                // Yields null for the literal null; malformed JSON throws IOException, and keys
                // other than message are ignored.
                return Moshi.Builder().add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Response::class.java)
                    .fromJson(json)
            }
            @OptIn(ExperimentalStdlibApi::class)
            fun toJson(obj: Request): String {
                return Moshi.Builder().add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Request::class.java)
                    .toJson(obj)
            }
        }
        data class Response(val message: String?)
        class Request(val inquiry: Data?) {
            /**
             * Moshi drops null properties by default, so Data(email = "a") becomes {"email":"a"};
             * the two version fields use snake_case keys.
             */
            data class Data(val email: String? = null,
                            val body: String? = null,
                            val entry: String? = null,
                            val device: String? = null,
                            @Json(name = "app_version") val appVersion: String? = null,
                            @Json(name = "os_version") val osVersion: String? = null,
                            val uid: String? = null,)
        }
    }
}
