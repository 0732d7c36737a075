/*
 * InquiryClassAdapter converts Request and Response separately, not this outer pairing class.
 */
package jp.co.telvabex.model.dataclass.inquiry

import com.squareup.moshi.Json

/**
 * お問い合わせ、リクエスト・レスポンスのマッピングクラス
 */
data class InquiryDataClass(
    val request: Request,
    val response: Response){

    /**
     * Serializes under a single wrapping key, as {"inquiry":{...}}.
     */
    data class Request(val inquiry: Data) {

        /**
         * appVersion and osVersion are written and read as app_version and os_version; the other
         * keys keep their property names.
         */
        data class Data(val email: String?,
                        val body: String?,
                        val entry: String?,
                        val device: String?,
                        @Json(name = "app_version") val appVersion: String?,
                        @Json(name = "os_version") val osVersion: String?,
                        val uid: String?)
    }

    data class Response(val message: String?)
}
