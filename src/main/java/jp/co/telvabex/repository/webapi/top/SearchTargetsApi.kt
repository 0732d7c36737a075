/*
 * Describes one search endpoint: how a request is turned into query parameters and how its JSON
 * reply maps onto Kotlin classes. A caller builds a Request, sends queryParams() to the path, and
 * parses the reply with Get.fromJson into a Response. Response.fromJson reads only the inner Data
 * object. Every JSON conversion here builds a new Moshi instance with reflection-based Kotlin
 * adapters.
 */
package jp.co.telvabex.repository.webapi.top

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class SearchTargetsApi {

    class Get {
        class Request(
            val keyword: String? = null,
            @Json(name="area_id") val areaId: Int? = null,
            val latitude: Double? = null,
            val longitude: Double? = null,
            val radius: Int? = null,
            val offset: Int? = null,
            val limit: Int? = null
        ) {
            /**
             * Emits a pair only for each field that is set, in declaration order, because
             * listOfNotNull drops the nulls, so a default Request yields an empty list. Numbers go
             * through toString, so latitude 35.5 becomes "35.5". Values are not URL-encoded here.
             */
            fun queryParams(): List<Pair<String, String>> {
                return listOfNotNull(
                    keyword?.let { Pair("keyword", it) },
                    areaId?.let { Pair("area_id", it.toString()) },
                    latitude?.let { Pair("latitude", it.toString()) },
                    longitude?.let { Pair("longitude", it.toString()) },
                    radius?.let { Pair("radius", it.toString()) },
                    offset?.let { Pair("offset", it.toString()) },
                    limit?.let { Pair("limit", it.toString()) }
                )
            }
        }

        data class Response(
            val message: String?,
            val data: Data?
        ) {
            companion object {
                /**
                 * Expects the inner data object itself, not the message/data wrapper, and returns
                 * null when the JSON is the literal null.
                 */
                fun fromJson(json: String): Data? = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build().adapter(Data::class.java).fromJson(json)
                fun toJson(obj: Data): String = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build().adapter(Data::class.java).toJson(obj)
            }

            data class Data(
                val tags: List<TagData>? = null,
                val posts: List<PostData>? = null,
                val users: List<UserData>? = null,
                @Json(name="total_counts") val totalCounts: TotalCountData? = null
            ) {
                data class TagData(
                    val id: Int?,
                    val name: String?
                )
                data class PostData(
                    val id: Int?,
                    val caption: String?,
                    @Json(name="is_pickup") val isPickup : Boolean?,
                    @Json(name="image_url") val imageUrl : String?,
                    @Json(name="user_image_url") val userImageUrl : String?
                )
                data class UserData(
                    val id: String?,
                    @Json(name="image_url") val imageUrl: String?,
                    @Json(name="image_filename") val imageFilename: String?,
                    val nickname: String?,
                    @Json(name="custom_id") val customId: String?,
                    @Json(name="member_type") val memberType: String?,
                )
                data class TotalCountData(
                    val tags: Int?,
                    val posts: Int?,
                    val users: Int?,
                )
            }
        }

        companion object {
            const val path = "/api/v1/search_targets"
            /**
             * Parses a full reply body, with both message and data; malformed JSON makes Moshi
             * throw instead of returning null.
             */
            fun fromJson(json: String): Response? = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build().adapter(Response::class.java).fromJson(json)
            /**
             * Writes the request as a JSON body with the key area_id, and Moshi leaves out fields
             * that are null by default.
             */
            fun toJson(obj: Request): String = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build().adapter(Request::class.java).toJson(obj)
        }
    }
}
