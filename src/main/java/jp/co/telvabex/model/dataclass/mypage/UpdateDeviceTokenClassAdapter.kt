/*
 * Handles both directions of the device token update call. It parses the server's Response and
 * serializes the outgoing Request, so neither type is round-tripped by this adapter.
 */
package jp.co.telvabex.model.dataclass.mypage

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class UpdateDeviceTokenClassAdapter {
    companion object {
        @Throws(IOException::class)
        fun fromJson(json: String): UpdateDeviceTokenDataClass.Response? =
            Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build().adapter(UpdateDeviceTokenDataClass.Response::class.java)
                .fromJson(json)

        /**
         * For example, Request(DeviceToken("abc", false)) becomes
         * {"push_notice_device_token":{"device_token":"abc","debug":false}}, and a null debug
         * value is omitted.
         */
        fun toJson(obj: UpdateDeviceTokenDataClass.Request): String =
            Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build()
                .adapter(UpdateDeviceTokenDataClass.Request::class.java)
                .toJson(obj)
    }
}
