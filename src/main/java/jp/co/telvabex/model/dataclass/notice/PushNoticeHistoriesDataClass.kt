/*
 * Models the push notice history call. Request pages the list with per and offset, both sent as
 * strings, and Response puts the history entries inside data.
 */
package jp.co.telvabex.model.dataclass.notice

import com.squareup.moshi.Json

import jp.co.telvabex.model.dataclass.generic.NoticeHistoryDataClass

data class PushNoticeHistoriesDataClass(
        val request: Request,
        val response: Response
) {

    data class Request(
            val per: String?,
            val offset: String?
    )

    data class Response(
            val message: String?,
            val data: Data?
    ) {
        data class Data(
                @Json(name = "push_notice_histories") val pushNoticeHistories: List<NoticeHistoryDataClass>?
        )
    }
}
