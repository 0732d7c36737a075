/*
 * Models the GET terms-of-service call, whose Response holds the terms text inside data; the
 * companion converts JSON with a Moshi instance built on each call.
 */
package jp.co.telvabex.repository.webapi.first_launch

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class TermsOfServiceApi {

    class Get(
    ) {
        companion object {
            const val path = "/api/v1/terms_of_service"

            fun fromJson(json: String): Response? =
                Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Response::class.java)
                    .fromJson(json)

            fun toJson(obj: Request): String =
                Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Request::class.java)
                    .toJson(obj)
        }

        /**
         * Declares no fields, so there is nothing for toJson to write.
         */
        class Request

        data class Response(
            val message: String?,
            val data: Data?,
        ) {
            data class Data(
                @Json(name = "terms_of_service") val termsOfService: String?,
            )
        }
    }
}
