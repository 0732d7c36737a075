/*
 * Describes the JSON exchanged when creating a post. The request wraps optional post data
 * (caption, coordinates, category ids, ordered images, videos and an area), and the response
 * carries only a message.
 */
package jp.co.telvabex.model.dataclass.post

import com.squareup.moshi.Json
import jp.co.telvabex.model.dataclass.generic.AWSStorageDataClass

data class CreatePostDataClass(
    val request: Request,
    val response: Response
) {
    // Request

    data class Request (val post: Data?) {
        /**
         * Every property is nullable, so missing keys parse as null, and Moshi leaves out null
         * properties when writing unless serializeNulls is enabled.
         */
        data class Data (
            val caption: String?,
            val latitude: Double?,
            val longitude: Double?,
            val categories: List<Int>?,
            val images: List<ImageData>?,
            val videos: List<VideoData>?,
            @Json(name = "area_id") val areaId: Int?
        )  {
            /**
             * display_order is sent explicitly with each image rather than taken from the list
             * position.
             */
            data class ImageData(val image: AWSStorageDataClass?, @Json(name = "display_order") val displayOrder: Int?)
            data class VideoData(val video: AWSStorageDataClass?)
        }
    }

    // Response

    data class Response (
        val message: String?
    )
}
