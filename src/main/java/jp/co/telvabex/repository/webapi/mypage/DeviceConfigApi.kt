/*
 * Maps the JSON of a PUT to the device configs settings endpoint using Moshi's Kotlin reflection
 * adapter. toJson writes a Request that wraps device_config with device_id and att, and fromJson
 * reads a Response whose data.device_config returns att. Each call builds its own Moshi instance,
 * so calls share no state.
 */
package jp.co.telvabex.repository.webapi.mypage

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class DeviceConfigApi {
    class Put {
        companion object {
            const val path = "/api/v1/settings/device_configs"

            fun fromJson(json: String): Response? {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Response::class.java)
                    .fromJson(json)
            }

            fun toJson(obj: Request): String {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Request::class.java)
                    .toJson(obj)
            }
        }

        class Request(
            @Json(name = "device_config")
            val deviceConfig: Data?,
        ) {
            /**
             * Fields left at their null default are omitted from the JSON, since Moshi skips nulls
             * unless told otherwise.
             */
            data class Data(
                @Json(name = "device_id")
                val deviceId: String? = null,
                val att: Boolean? = null,
            )
        }

        data class Response(
            val message: String?,
            val data: Data?,
        ) {
            data class Data(
                @Json(name = "device_config")
                val deviceConfig: ConfigData,
            ) {
                data class ConfigData(
                    val att: Boolean?,
                )
            }
        }
    }
}
