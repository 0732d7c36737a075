/*
 * Models a push notice settings response. pushNoticeConfig is non-null, so parsing a data object
 * that lacks "push_notice_config" fails instead of yielding null.
 */
package jp.co.telvabex.model.dataclass.mypage

import com.squareup.moshi.Json
import jp.co.telvabex.model.dataclass.generic.NoticeConfigDataClass

data class PushNoticeDataClass(
    val message: String?,
    val data: Data?
) {
    data class Data(
        @Json(name = "push_notice_config")
        val pushNoticeConfig: NoticeConfigDataClass
    )
}
