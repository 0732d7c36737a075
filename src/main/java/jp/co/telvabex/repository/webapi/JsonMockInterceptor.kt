/*
 * Answers each request locally with status 200 and a fixed JSON body, never calling proceed, so
 * when passed to HttpClient.create no request reaches the network and later interceptors are
 * skipped.
 */
package jp.co.telvabex.repository.webapi

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class JsonMockInterceptor(
        private val mockedResponse: String = ""
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return Response.Builder()
                .code(200)
                .protocol(Protocol.HTTP_2)
                .message(mockedResponse)
                .body(mockedResponse.toByteArray().toResponseBody("application/json".toMediaTypeOrNull()))
                .addHeader("content-type", "application/json")
                .request(chain.request())
                .build()
    }
}
