/*
 * Describes the info-messages call, which fetches a list of messages; Moshi turns the empty
 * request into JSON and parses the response, with a new Moshi built on every call.
 */
package jp.co.telvabex.repository.webapi.top

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class InfoMessagesApi {
    class Get {
        data class Response(
            val message: String?,
            val data: Data?
        ) {
            data class Data(
                @Json(name = "info_messages") val infoMessages: List<InfoMessage>
            ) {
                /**
                 * The Json annotations map snake_case keys onto these properties; every field is
                 * nullable, so an absent key parses as null.
                 */
                data class InfoMessage (
                   val id  : Int?,
                   val body: String?,
                   val title: String?,
                   @Json(name = "image_url")
                   val imageUrl: String?,
                   @Json(name = "show_type")
                   val showType: String?,
                   @Json(name = "button_type")
                   val buttonType: String?,
                   val url: String?
                )
            }
        }

        class Request

        companion object {
            const val path = "/api/v1/info_messages"

            fun toJson(obj: Request):String = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Request::class.java).toJson(obj)

            fun fromJson(json: String):Response? = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Response::class.java).fromJson(json)
        }
    }
}
