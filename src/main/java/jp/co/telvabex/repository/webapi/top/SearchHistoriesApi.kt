/*
 * Converts JSON for two calls that share one endpoint path. Get parses search history results,
 * which are grouped into tags, posts and users with a total for each group. Delete parses only a
 * message. Each converter builds a new Moshi instance with the Kotlin reflection adapter on every
 * call, so nothing is cached between calls. Request bodies carry no fields, and every response
 * property is nullable, so absent keys decode to null.
 */
package jp.co.telvabex.repository.webapi.top

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class SearchHistoriesApi {
    class Get {
        companion object {
            /**
             * This is the same string as Delete.path, so the path alone does not tell the two
             * calls apart.
             */
            const val path = "/api/v1/search_histories"

            /**
             * Throws IOException on malformed JSON, and returns null when the input is the JSON
             * literal null.
             */
            @Throws(IOException::class)
            fun fromJson(json: String): Response? {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Response::class.java)
                    .fromJson(json)
            }

            /**
             * Request has no properties, so this produces an empty JSON object.
             */
            fun toJson(obj: Request): String {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Request::class.java)
                    .toJson(obj)
            }
        }

        /**
         * リクエストモデル
         */
        class Request

        /**
         * レスポンスモデル
         */
        data class Response(
            val message: String?,
            val data: Data?
        ) {
            /**
             * Each list and totalCounts is nullable on its own, so a missing key is null rather
             * than an empty list or zero counts.
             */
            data class Data(
                val tags: List<TagData>?,
                val posts: List<PostData>?,
                val users: List<UserData>?,
                @Json(name = "total_counts")
                val totalCounts: TotalCountData?
            ) {
                data class TagData(
                    val id: Int?,
                    val name: String?
                )

                data class PostData(
                    val id: Int?,
                    val caption: String?,
                    @Json(name = "is_pickup")
                    val isPickup: Boolean?,
                    @Json(name = "image_url")
                    val imageUrl: String?,
                    @Json(name = "user_image_url")
                    val userImageUrl: String?
                )

                /**
                 * id is a String here, while TagData and PostData use Int.
                 */
                data class UserData(
                    val id: String?,
                    @Json(name = "image_url")
                    val imageUrl: String?,
                    @Json(name = "image_filename")
                    val imageFilename: String?,
                    val nickname: String?,
                    @Json(name = "custom_id")
                    val customId: String?,
                    @Json(name = "member_type")
                    val memberType: String?
                )

                /**
                 * These totals are decoded separately from the lists, so they need not equal the
                 * list sizes.
                 */
                data class TotalCountData(
                    val tags: Int?,
                    val posts: Int?,
                    val users: Int?
                )
            }
        }
    }

    class Delete {
        companion object {
            const val path = "/api/v1/search_histories"

            /**
             * Same decoding rules as Get.fromJson, but the body keeps only message.
             */
            @Throws(IOException::class)
            fun fromJson(json: String): Response? {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Response::class.java)
                    .fromJson(json)
            }

            /**
             * Also yields an empty object because Request is empty.
             */
            fun toJson(obj: Request): String {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Request::class.java)
                    .toJson(obj)
            }
        }

        /**
         * リクエストモデル
         */
        class Request

        /**
         * レスポンスモデル
         */
        data class Response(
            val message: String?
        )
    }
}
