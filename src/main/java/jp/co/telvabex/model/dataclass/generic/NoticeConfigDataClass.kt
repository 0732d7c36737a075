/*
 * Holds notification on/off flags, with all_stop and followee_post mapped from snake_case JSON
 * keys; any flag may be null.
 */
package jp.co.telvabex.model.dataclass.generic

import com.squareup.moshi.Json

data class NoticeConfigDataClass(
    @Json(name = "all_stop") val allStop: Boolean? = null,
    val follow: Boolean? = null,
    @Json(name = "followee_post") val followeePost: Boolean? = null,
    val announcement: Boolean? = null,
    val comment: Boolean? = null
)
