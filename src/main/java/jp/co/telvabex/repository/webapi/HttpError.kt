/*
 * Sealed web API errors; HttpClient puts each non-2xx response into Response, together with its
 * body bytes, already read once.
 */
package jp.co.telvabex.repository.webapi

import jp.co.telvabex.error.ApplicationError

sealed class HttpError : ApplicationError() {

    data class Response(
            val response: okhttp3.Response,
            val bytes: ByteArray = byteArrayOf()
    ) : HttpError()

    object Connection : HttpError()
}
