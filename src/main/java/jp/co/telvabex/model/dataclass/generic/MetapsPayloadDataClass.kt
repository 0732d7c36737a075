/*
 * Turns a flat string map into a typed payload. The "com.metaps.analytics" entry is a JSON string
 * that Moshi parses into MetapsPayload. The body and title entries are copied unchanged. AppData
 * is built on its own with Jackson from a JSON string, reading fields nested under
 * "com.loupe-app".
 */
package jp.co.telvabex.model.dataclass.generic

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

data class MetapsPayloadDataClass(
    @Json(name = "com.metaps.analytics") val payload: MetapsPayload? = null,
    val body: String? = null,
    val title: String? = null
) {

    companion object {
        /**
         * A missing key leaves that field null. fromJson runs only when the analytics entry is
         * present, and malformed JSON there makes Moshi throw rather than return null.
         */
        fun from(map: Map<String, String>): MetapsPayloadDataClass {
            val str = map["com.metaps.analytics"]
            val payload = str?.let { fromJson(it) }
            val body = map["body"]
            val title = map["title"]
            return MetapsPayloadDataClass(payload, body, title)
        }

        fun toJson(obj: MetapsPayload): String {
            // A new Moshi instance is built on each call. KotlinJsonAdapterFactory lets Moshi use
            // the @Json names and the null constructor defaults.
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            return moshi.adapter(MetapsPayload::class.java).toJson(obj)
        }

        fun fromJson(json: String): MetapsPayload? {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            // Returns null when the input is the JSON literal null.
            return moshi.adapter(MetapsPayload::class.java).fromJson(json)
        }
    }

    data class MetapsPayload(
        @Json(name = "custom_text") val customText: String? = null,
        @Json(name = "notification_sound") val notificationSound: Any? = null,
        @Json(name = "notification_id") val notificationId: String? = null
    )

    data class AppData(
        @Json(name = "trigger_type") val triggerType: String? = null,
        @Json(name = "post_id") val postId: Int? = null,
        @Json(name = "history_id") val historyId: Int? = null,
        val url: String? = null
    ) {
        companion object {
            @Throws(JsonProcessingException::class)
            fun from(customText: String): AppData {
                val mapper = ObjectMapper()
                val map = mapper.readValue<Map<String, Any>>(
                    customText,
                    object : TypeReference<Map<String, Any>>() {}
                )
                // If the key is missing or its value is not a JSON object, dataMap is null, so
                // every AppData field is null.
                val dataMap = map["com.loupe-app"]?.let { it as? Map<*, *> }

                // The safe casts turn wrong types into null instead of throwing. For example, a
                // post_id sent as "12", or one too big for Int that Jackson reads as Long, becomes
                // null.
                return AppData(
                    dataMap?.get("trigger_type") as? String,
                    dataMap?.get("post_id") as? Int,
                    dataMap?.get("history_id") as? Int,
                    dataMap?.get("url") as? String
                )
            }
        }
    }
}
