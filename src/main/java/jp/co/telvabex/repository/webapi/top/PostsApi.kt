/*
 * Describes the request and response shapes for one posts endpoint, which the nested Get and Post
 * classes share through the same path. Each companion builds a new Moshi instance with
 * KotlinJsonAdapterFactory on every call, then converts a Request to JSON or parses JSON into a
 * Response. Get.Request can also be flattened into query pairs through queryParams. Post.Request
 * wraps its fields under a single "post" object.
 */
package jp.co.telvabex.repository.webapi.top

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.enumclass.PostSortType
import jp.co.telvabex.model.dataclass.generic.AWSStorageDataClass
import jp.co.telvabex.model.dataclass.generic.PostDataClass
import jp.co.telvabex.model.dataclass.post.PostImageDataClass
import kotlinx.parcelize.Parcelize

class PostsApi {

    class Get {

        companion object {
            const val path: String = "/api/v1/posts"

            /**
             * Moshi returns null when the JSON is the literal null, and it throws on malformed
             * JSON or on type mismatches. Nullable fields that are missing from the JSON come back
             * as null.
             */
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
            val areaId: Int? = null,
            val sort: PostSortType? = null,
            val categories: List<CategoryType>? = null,
            val onlyFollow: Boolean? = null,
            val caption: String? = null,
            val tag: String? = null,
            val user: String? = null,
            val latitude: Double? = null,
            val longitude: Double? = null,
            val radius: Int? = null,
            val limit: Int? = null,
            val offset: Int? = null,
            val includeOutside: Boolean? = null,
            val postIds: List<Int>? = null
        ) {
            /**
             * Each non-null field becomes one pair, and listOfNotNull drops the rest, so a request
             * with no fields set gives an empty list. Pairs follow the order written here, not the
             * constructor order. For example, areaId=3 and onlyFollow=true give [("area_id","3"),
             * ("only_follow","true")].
             */
            fun queryParams(): List<Pair<String, String>> {
                // Categories [A, B] fold to "a,b," and the regex trims this to "a,b". An empty
                // categories or postIds list still emits its key with an empty value. postIds [1,
                // 2] join to "1,2".
                val queryParams = listOfNotNull(
                    areaId?.let { "area_id" to this.areaId.toString() },
                    sort?.let { "sort" to this.sort.rawValue },
                    categories?.let {
                        // Build "a,b,c," and strip the trailing comma
                        "categories" to this.categories
                            .fold("") { acc, category -> acc + category.rawValue + "," }
                            .replace(",$".toRegex(), "")
                    },
                    onlyFollow?.let { "only_follow" to this.onlyFollow.toString() },
                    includeOutside?.let { "include_outside" to this.includeOutside.toString() },
                    caption?.let { "caption" to this.caption },
                    tag?.let { "tag" to this.tag },
                    user?.let { "user" to this.user },
                    latitude?.let { "latitude" to this.latitude.toString() },
                    longitude?.let { "longitude" to this.longitude.toString() },
                    radius?.let { "radius" to this.radius.toString() },
                    offset?.let { "offset" to this.offset.toString() },
                    limit?.let { "limit" to this.limit.toString() },
                    postIds?.let {
                        "post_ids" to this.postIds
                            .map { it.toString() }
                            .joinToString(",")
                    }
                )
                return queryParams
            }
        }

        /**
         * Every field is nullable, so a body missing any key still parses.
         */
        data class Response(val message: String?, val data: Data?) {
            data class Data(
                @Json(name = "total_count") val totalCount: Int?,
                @Json(name = "category_counts") val categoryCounts: CategoryCountData?,
                val posts: List<PostDataClass>?
            ) {
                data class CategoryCountData(
                    val discovery: Int?,
                    val eat: Int?,
                    val use: Int?,
                    val shopping: Int?,
                    val play: Int?,
                    val famousplace: Int?,
                    val view: Int?,
                    val event: Int?,
                )
            }
        }
    }

    class Post {

        companion object {
            /**
             * This is the same path as Get.path.
             */
            const val path: String = "/api/v1/posts"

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

        /**
         * This serializes as {"post": {...}}. Only areaId is renamed (to area_id), and every other
         * key keeps its property name.
         */
        class Request(
            val post: Data?
        ) {
            @Parcelize
            data class Data(
                val caption: String? = null,
                val latitude: Double? = null,
                val longitude: Double? = null,
                val categories: List<Int>? = null,
                val images: List<PostImageDataClass>? = null,
                val videos: List<VideoData>? = null,
                @Json(name = "area_id") val areaId: Int? = null
            ): Parcelable {
                @Parcelize
                data class VideoData(val video: AWSStorageDataClass? = null): Parcelable
            }
        }

        /**
         * Moshi's Kotlin adapter skips unknown keys by default, so only message is read.
         */
        data class Response(val message: String?)
    }
}
