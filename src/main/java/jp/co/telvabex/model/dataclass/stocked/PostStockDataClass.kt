/*
 * Models a stocked-posts response as a message plus entries that pair an id and a display flag
 * with a post; every field is nullable, so a missing key decodes to null.
 */
package jp.co.telvabex.model.dataclass.stocked

import com.squareup.moshi.Json
import jp.co.telvabex.model.dataclass.generic.PostDataClass

data class PostStockDataClass(
    val message: String?,
    val data: Data?
) {
    data class Data(
        @Json(name = "stocked_posts")
        val stockedPosts: List<StockData>?
    ) {
        data class StockData(
            val id: Int?,
            @Json(name = "is_display")
            val isDisplay: Boolean?,
            val post: PostDataClass?
        )
    }
}
