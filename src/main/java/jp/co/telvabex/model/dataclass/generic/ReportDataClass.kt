/*
 * Holds an optional report type, read from JSON key report_type, and detail.
 */
package jp.co.telvabex.model.dataclass.generic

import com.squareup.moshi.Json

data class ReportDataClass (
    @Json(name = "report_type") val reportType: String? = null,
    val detail: String? = null
)
