/*
 * Wraps the push-notice settings and push-notice history endpoints. Each method first subscribes
 * to authRepo.token() and extracts the token value. Only then does it build an HttpClient carrying
 * a bearer Authorization header and the optional interceptor, so no request is built without a
 * token. The response body is parsed inside map with the endpoint's Api class, and nothing here is
 * cached.
 */
package jp.co.telvabex.repository

import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.error.ApplicationError
import jp.co.telvabex.repository.webapi.HttpClient
import jp.co.telvabex.repository.webapi.mypage.PushNoticeConfigApi
import jp.co.telvabex.repository.webapi.notice.PushNoticeHistoriesApi
import jp.co.telvabex.repository.webapi.notice.PushNoticeHistoryApi
import okhttp3.Interceptor

/**
 * 通知リポジトリImpl
 *
 */
class NotificationRepositoryImpl(
    private val authRepo: AuthRepository = AuthRepositoryImpl(),
    private val interceptor: Interceptor? = null,
): NotificationRepository {
    override fun fetchPushNoticeConfig(): Single<PushNoticeConfigApi.Get.Response> {
        return authRepo.token().flatMap {
            // A null token value throws ApplicationError.NoAccessToken inside flatMap. RxJava
            // delivers that as onError, and the HTTP call is skipped.
            val token = it.value ?: throw ApplicationError.NoAccessToken
            HttpClient.create(
                url = "https://app.example/api/v1/settings/push_notice",
                headers = listOf(HttpClient.bearerAuthorizationHeader(token)),
                interceptor = interceptor
            )
                .get()
                .map {
                    // A null parse result throws ApplicationError.JsonParse, which also surfaces
                    // as onError. Transport errors from get() pass through unchanged.
                    PushNoticeConfigApi.Get.fromJson(it.data)
                        ?: throw ApplicationError.JsonParse
                }
        }
    }

    /**
     * Follows the same token flow and URL as the fetch, but sends the body serialized by
     * PushNoticeConfigApi.Put.toJson as a PUT. The reply is parsed with the Put response type.
     */
    override fun updatePushNoticeConfig(request: PushNoticeConfigApi.Put.Request): Single<PushNoticeConfigApi.Put.Response> {
        return authRepo.token().flatMap {
            val token = it.value ?: throw ApplicationError.NoAccessToken
            HttpClient.create(
                url = "https://app.example/api/v1/settings/push_notice",
                headers = listOf(HttpClient.bearerAuthorizationHeader(token)),
                interceptor = interceptor
            )
                .put(PushNoticeConfigApi.Put.toJson(request))
                .map {
                    PushNoticeConfigApi.Put.fromJson(it.data)
                        ?: throw ApplicationError.JsonParse
                }
        }
    }

    /**
     * The request's fields go out only as query parameters from request.queryParams() on a GET.
     */
    override fun fetchPushNoticeHistories(request: PushNoticeHistoriesApi.Get.Request): Single<PushNoticeHistoriesApi.Get.Response> {
        return authRepo.token().flatMap {
            val token = it.value ?: throw ApplicationError.NoAccessToken
            HttpClient.create(
                url = "https://app.example/api/v1/push_notice_histories",
                headers = listOf(HttpClient.bearerAuthorizationHeader(token)),
                interceptor = interceptor
            )
                .get(request.queryParams())
                .map {
                    PushNoticeHistoriesApi.Get.fromJson(it.data)
                        ?: throw ApplicationError.JsonParse
                }
        }
    }

    override fun fetchPushNoticeHistory(historyId: Int): Single<PushNoticeHistoryApi.Get.Response> {
        return authRepo.token().flatMap {
            val token = it.value ?: throw ApplicationError.NoAccessToken
            // The URL joins the host with the path that PushNoticeHistoryApi.Get builds from
            // historyId, so that class decides where the id appears.
            HttpClient.create(
                url = "https://app.example" + PushNoticeHistoryApi.Get(historyId).path,
                headers = listOf(HttpClient.bearerAuthorizationHeader(token)),
                interceptor = interceptor
            )
                .get()
                .map {
                    PushNoticeHistoryApi.Get.fromJson(it.data)
                        ?: throw ApplicationError.JsonParse
                }
        }
    }
}
