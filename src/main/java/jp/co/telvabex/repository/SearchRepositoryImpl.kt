/*
 * Runs a search-targets query over HTTP with a bearer token from the auth repository, keeping one
 * HttpClient across calls and rebuilding it only when none exists or the token differs from the
 * one it was built with. Each call calls cancel on the client when isCalling is already set, then
 * either sends a GET or, for an empty keyword, answers locally with an empty response. The fields
 * httpClient, isCalling and httpClientToken carry state from one call to the next.
 */
package jp.co.telvabex.repository

import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.error.ApplicationError
import jp.co.telvabex.repository.webapi.HttpClient
import jp.co.telvabex.repository.webapi.top.SearchTargetsApi
import jp.co.telvabex.util.Optional
import okhttp3.Interceptor

class SearchRepositoryImpl(
    private val authRepo: AuthRepository = AuthRepositoryImpl(),
    private val interceptor: Interceptor? = null
) : SearchRepository {

    var httpClient: HttpClient? = null
    var isCalling = false
    /**
     * Token the current httpClient was built with; a mismatch on the next call forces a new
     * client.
     */
    private var httpClientToken: String? = null

    override fun search(request: SearchTargetsApi.Get.Request): Single<SearchTargetsApi.Get.Response> {
        return authRepo.token().flatMap {
            // A null token throws inside flatMap, so the returned Single fails with NoAccessToken.
            val accessToken = it.value ?: throw ApplicationError.NoAccessToken
            val headers = listOf(HttpClient.bearerAuthorizationHeader(accessToken))

            // httpClientの作成
            if (httpClient == null || accessToken != httpClientToken) {
                if (isCalling) {
                    httpClient?.cancel()
                }
                httpClientToken = accessToken
                httpClient = HttpClient.create(
                    url = "https://app.example/api/v1/search_targets",
                    headers = headers,
                    interceptor = interceptor
                )
            }

            // 検索実行状態の更新
            if (!isCalling) {
                isCalling = true
            } else {
                httpClient?.cancel()
            }

            // 検索実行
            if (request.keyword != "") {
                // isCalling goes back to false only here, after a response arrives; an unparsable
                // body fails the Single with JsonParse.
                httpClient!!.get(request.queryParams()).map {
                    isCalling = false

                    val response = SearchTargetsApi.Get.fromJson(it.data)
                        ?: throw ApplicationError.JsonParse

                    response
                }
            } else {
                // An empty keyword sends no request and returns a Data with default values and an
                // empty message.
                httpClient?.cancel()
                val data: SearchTargetsApi.Get.Response.Data =
                    SearchTargetsApi.Get.Response.Data()
                return@flatMap Single.just(
                    SearchTargetsApi.Get.Response(
                        message = "",
                        data = data
                    )
                )
            }
        }
    }
}
