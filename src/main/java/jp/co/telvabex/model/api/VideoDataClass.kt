/*
 * Holds a video's URL and file name; either may be null.
 */
package jp.co.telvabex.model.api

data class VideoDataClass(
    val video_url: String?,
    val video_filename: String?
)
