/*
 * Response body with an optional message and optional nested username and full name.
 */
package jp.co.telvabex.model.dataclass

import com.squareup.moshi.Json

data class TemplateDataClass(
    val message: String?,
    val data: Data?
) {
    data class Data(
        val username: String?,
        @Json(name = "full_name")
        val fullName: String?
    )
}
