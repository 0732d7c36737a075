/*
 * One image entry with its URL, file name and display_order position.
 */
package jp.co.telvabex.model.api

data class ImagesDataClass(
    val id: Int?,
    val image_url: String?,
    val image_filename: String?,
    val display_order: Int?
)
