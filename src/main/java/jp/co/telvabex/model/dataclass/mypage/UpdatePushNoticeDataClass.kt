/*
 * Models the push notice settings update call: Request sends the notice configuration under the
 * push_notice_config key, and Response holds only a message.
 */
package jp.co.telvabex.model.dataclass.mypage

import com.squareup.moshi.Json

import jp.co.telvabex.model.dataclass.generic.NoticeConfigDataClass

data class UpdatePushNoticeDataClass(
    val request: Request,
    val response: Response
) {

    data class Request(
        @Json(name = "push_notice_config") val pushNoticeConfig: NoticeConfigDataClass?
    )

    data class Response(
        val message: String?
    )
}
