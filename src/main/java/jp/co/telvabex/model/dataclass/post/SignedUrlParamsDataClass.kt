/*
 * Models a signed-upload response: a message plus data holding the request method, target URL and
 * form fields, with hyphenated x-amz keys mapped to camelCase properties through Moshi's @Json
 * names.
 */
package jp.co.telvabex.model.dataclass.post

import com.squareup.moshi.Json

data class SignedUrlParamsDataClass(
    val message: String?,
    val data: Data?
) {
    data class Data(
        val method: String?,
        val url: String?,
        val fields: Fields?
    ) {
        data class Fields(
            val key: String?,
            val policy: String?,
            @Json(name = "x-amz-credential") val credential: String?,
            @Json(name = "x-amz-algorithm") val algorithm: String?,
            @Json(name = "x-amz-date") val date: String?,
            @Json(name = "x-amz-signature") val signature: String?
        )
    }
}
