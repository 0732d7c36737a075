/*
 * Describes a GET whose reply gives an HTTP method, a URL and a set of form fields, and parses
 * that reply with Moshi. Request has no properties, so toJson on it yields an empty JSON object.
 * fromJson maps the nested message, data and fields objects onto the Response, Data and Fields
 * classes. Each call builds a fresh Moshi with the Kotlin reflection adapter.
 */
package jp.co.telvabex.repository.webapi.post

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class SignedUrlParamsApi {
    class Get {
        class Request

        /**
         * Both properties are nullable and have no defaults. An absent message or data key
         * therefore becomes null instead of raising an error.
         */
        data class Response(
            val message: String?,
            val data: Data?
        ) {
            data class Data(
                val method: String?,
                val url: String?,
                val fields: Fields?
            ) {
                data class Fields(
                    val key: String?,
                    val policy: String?,
                    @Json(name = "x-amz-credential")
                    val credential: String?,
                    @Json(name = "x-amz-algorithm")
                    val algorithm: String?,
                    @Json(name = "x-amz-date")
                    val date: String?,
                    @Json(name = "x-amz-signature")
                    val signature: String?
                )
            }
        }


        companion object {
            const val path = "/api/v1/signed_url_params"

            @Throws(IOException::class)
            fun fromJson(json: String): Response? {

                val moshi: Moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()

                return moshi.adapter(Response::class.java).fromJson(json)

            }

            fun toJson(obj: Request): String {
                val moshi: Moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()

                return moshi.adapter(Request::class.java).toJson(obj)
            }
        }

    }
}
