/*
 * Describes the GET map-address lookup: a Request whose non-null fields become query parameters,
 * and a Response parsed from JSON into nested Data and AddressData records. The companion's
 * fromJson and toJson each build a fresh Moshi with the Kotlin reflection adapter on every call,
 * so no adapter is shared or cached between calls.
 */
package jp.co.telvabex.repository.webapi.first_launch

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class MapAddressesApi {

    class Get(
    ) {
        companion object {
            const val path = "/api/v1/map_addresses"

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

        class Request(
            val keyword: String? = null,
            val prefecture: String? = null,
        ) {
            /**
             * Drops each null field and keeps keyword before prefecture, so Request(keyword =
             * "abc") yields only keyword to abc, and a Request with no arguments yields an empty
             * list.
             */
            fun queryParams(): List<Pair<String, String>> {
                return listOfNotNull(
                    keyword?.let { Pair("keyword", it) },
                    prefecture?.let { Pair("prefecture", it) },
                )
            }
        }

        data class Response(
            val message: String?,
            val data: Data?,
        ) {
            data class Data(
                val addresses: List<AddressData>?,
            ) {
                /**
                 * city and town are the only non-null properties, so the reflective adapter fails
                 * the whole parse when either key is missing or null.
                 */
                data class AddressData(
                    val id: Int?,
                    val latitude: Double?,
                    val longitude: Double?,
                    val zipcode: String?,
                    val prefecture: String?,
                    val city: String,
                    val town: String,
                    @Json(name = "radius_type") val radiusType: String?,
                    @Json(name = "prefecture_key") val prefectureKey: String?,
                    @Json(name = "city_key") val cityKey: String?,
                )
            }

        }
    }
}
