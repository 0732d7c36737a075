/*
 * Groups a request of filter, location and limit/offset fields with a response of message, total
 * count, per-category counts and post list.
 */
package jp.co.telvabex.model.dataclass.top

import com.squareup.moshi.Json
import jp.co.telvabex.model.dataclass.generic.PostDataClass

data class PostsDataClass(
    val request: Request,
    val response: Response
) {
    /**
     * Every field is nullable, and Moshi omits null values by default, so unset fields are left
     * out of the JSON that toJson writes.
     */
    data class Request(
        @Json(name = "area_id")
        val areaId: Int?,
        val sort: String?,
        val categories: String?,
        @Json(name = "only_follow")
        val onlyFollow:  Boolean?,
        val caption: String?,
        val tag: String?,
        val user: String?,

        val latitude: Double?,
        val longitude: Double?,
        val radius: Int?,

        val limit: String?,
        val offset: String?
    )

    data class Response(
        val message: String?,
        val data: Data?
    ){
        data class Data(
            @Json(name = "total_count")
            val totalCount: Int?,
            @Json(name = "category_counts")
            val categoryCounts: CategoryCountData?,
            val posts: List<PostDataClass>?
        ) {
            /**
             * Holds one nullable count per fixed category key; a key missing from the JSON yields
             * null, not zero.
             */
            data class CategoryCountData(
                val discovery: Int?,
                val eat: Int?,
                val use: Int?,
                val shopping: Int?,
                val play: Int?,
                val famousplace: Int?,
                val view: Int?,
                val event: Int?
            )
        }
    }
}
