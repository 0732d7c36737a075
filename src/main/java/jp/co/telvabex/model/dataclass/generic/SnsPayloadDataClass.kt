/*
 * Turns a string map into a payload by parsing the JSON string stored under key com.loupe-app into
 * AppData with Moshi; without that key, app stays null.
 */
package jp.co.telvabex.model.dataclass.generic

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

data class SnsPayloadDataClass (
    @Json(name = "com.loupe-app") val app: AppData? = null
) {
    companion object {
        fun fromJson(json: String): AppData? {
            // Each call builds a fresh Moshi with the Kotlin reflection adapter, which fills
            // absent fields from AppData's null defaults.
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter = moshi.adapter(AppData::class.java)
            // Malformed JSON throws instead of returning null.
            return adapter.fromJson(json)
        }
        fun from(map: Map<String, String>): SnsPayloadDataClass {
            return SnsPayloadDataClass(map["com.loupe-app"]?.let { fromJson(it) })
        }
    }
    /**
     * url and timestamp map to JSON keys of the same name.
     */
    data class AppData (
        @Json(name = "post_id") val postId: Int? = null,
        @Json(name = "from_user_uid") val fromUserUid: String? = null,
        @Json(name = "trigger_type") val triggerType: String? = null,
        @Json(name = "created_at") val createdAt: String? = null,
        @Json(name = "push_notice_history_id") val historyId: Int? = null,
        @Json(name = "comment_id") val commentId: Int? = null,
        val url: String? = null,
        val timestamp: String? = null
    )
}
