/*
 * Groups the request and response shapes of the device token update. The adapter converts each
 * nested type separately.
 */
package jp.co.telvabex.model.dataclass.mypage

import com.squareup.moshi.Json

data class UpdateDeviceTokenDataClass(
    val request:Request,
    val response: Response
) {
    data class Request(
        @Json(name = "push_notice_device_token")
        val deviceToken:DeviceToken
    ) {
        /**
         * Holds the token and a debug flag. Both are nullable, so either one may be absent from
         * the JSON.
         */
        data class DeviceToken(
            @Json(name = "device_token")
            val deviceToken:String?,
            val debug:Boolean?
        )
    }
    data class Response(
        val message:String?
    )
}
