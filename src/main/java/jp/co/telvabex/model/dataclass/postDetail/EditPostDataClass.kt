/*
 * Models the JSON of a post edit: Request nests the caption, category ids and ordered images to
 * send, and Response wraps a message and the resulting post.
 */
package jp.co.telvabex.model.dataclass.postDetail

import com.squareup.moshi.Json
import jp.co.telvabex.model.dataclass.generic.AWSStorageDataClass
import jp.co.telvabex.model.dataclass.generic.PostDataClass

data class EditPostDataClass(
    val request: Request,
    val response: Response
){
    data class Request(
        val post: Data?
    ){
        data class Data(
            val caption: String?,
            val categories: List<Int>,
            val images: List<ImageData>,
            @Json(name = "images_update") val imagesUpdate: Boolean?
        ){
            data class ImageData(
                val image: AWSStorageDataClass?,
                @Json(name = "display_order") val displayOrder: Int?
            )
        }
    }

    data class Response(
        val message: String?,
        val data: Data?
    ){
        data class Data(
            val post: PostDataClass?
        )
    }
}
