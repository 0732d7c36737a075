/*
 * Moshi conversion for the device token call: toJson writes a Request while fromJson reads a
 * Response, so output of one cannot be fed back into the other.
 */
package jp.co.telvabex.model.dataclass.mypage

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class CreateDeviceTokenClassAdapter {
    companion object {
        /**
         * Reads the reply carrying the new token id; a JSON null gives null.
         */
        fun fromJson(json: String): CreateDeviceTokenDataClass.Response? {
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(CreateDeviceTokenDataClass.Response::class.java)
                .fromJson(json)
        }

        fun toJson(obj: CreateDeviceTokenDataClass.Request): String {
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(CreateDeviceTokenDataClass.Request::class.java)
                .toJson(obj)
        }
    }
}
