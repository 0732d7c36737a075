/*
 * Groups the request and response shapes used by the report adapter.
 */
package jp.co.telvabex.model.dataclass.user

import com.squareup.moshi.Json

data class UserReportDataClass(
    val request: Request,
    val response: Response
) {
    /**
     * reportType travels as the JSON key report_type in both directions.
     */
    data class Request(
        @Json(name = "report_type") val reportType: String?,
        val detail: String?
    )
    data class Response(
        val message: String?
    )
}
