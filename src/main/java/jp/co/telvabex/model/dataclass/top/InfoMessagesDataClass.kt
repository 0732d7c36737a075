/*
 * Models an info-messages response whose data block lists messages, each with text, an image URL,
 * show and button types and a link.
 */
package jp.co.telvabex.model.dataclass.top

import com.squareup.moshi.Json

data class InfoMessagesDataClass(
    val message: String?,
    val data: Data?
) {
    data class Data(
        @Json(name = "info_messages")
        val infoMessages: List<InfoMessage>
    ) {
        data class InfoMessage(
            val id: Int?,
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
