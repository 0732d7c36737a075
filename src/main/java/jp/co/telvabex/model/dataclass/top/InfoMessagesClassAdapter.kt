/*
 * Turns InfoMessagesDataClass into JSON and back with a Moshi adapter, building Moshi with
 * KotlinJsonAdapterFactory on every call.
 */
package jp.co.telvabex.model.dataclass.top

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class InfoMessagesClassAdapter {
    companion object {
        /**
         * Throws JsonDataException when data is present but lacks info_messages, because that list
         * is non-nullable.
         */
        fun fromJson(json: String): InfoMessagesDataClass? {
            return Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build().adapter(InfoMessagesDataClass::class.java)
                .fromJson(json)
        }

        fun toJson(obj: InfoMessagesDataClass): String {
            return Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build().adapter(InfoMessagesDataClass::class.java).toJson(obj)
        }
    }
}
