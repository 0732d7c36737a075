/*
 * Implements the notification contract by calling the notification repository, unwrapping each
 * response and handing the result to the auth repository's token-refresh wrapper. Every method
 * keeps the same order: build the repository Single, map it to the payload, then wrap it. This
 * makes the unwrapping part of the operation the wrapper executes. A response whose data is null
 * becomes an ApplicationError.NotExist error on the Single rather than a null value.
 */
package jp.co.telvabex.usecase

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.error.ApplicationError
import jp.co.telvabex.model.dataclass.generic.NoticeConfigDataClass
import jp.co.telvabex.repository.AuthRepository
import jp.co.telvabex.repository.AuthRepositoryImpl
import jp.co.telvabex.repository.NotificationRepository
import jp.co.telvabex.repository.NotificationRepositoryImpl
import jp.co.telvabex.repository.webapi.mypage.PushNoticeConfigApi
import jp.co.telvabex.repository.webapi.notice.PushNoticeHistoriesApi
import jp.co.telvabex.repository.webapi.notice.PushNoticeHistoryApi

class NotificationUsecaseImpl(
    private val notifyRepo: NotificationRepository = NotificationRepositoryImpl(),
    private val authRepo: AuthRepository = AuthRepositoryImpl(),
) : NotificationUsecase {
    // 通知設定取得
    override fun fetchPushNoticeConfig(): Single<NoticeConfigDataClass> {
        // The config sits behind a nullable data field, so a missing data object or a missing
        // config both raise NotExist.
        val processedSingle: Single<NoticeConfigDataClass> = notifyRepo.fetchPushNoticeConfig()
            .map { response ->
                response.data?.pushNoticeConfig ?: throw ApplicationError.NotExist
            }
        return authRepo.executeOperationWithTokenRefresh(single = processedSingle)
    }
    // 通知設定編集
    override fun updatePushNoticeConfig(config: NoticeConfigDataClass): Single<Unit> {
        // Wraps the caller's config unchanged as the PUT request body.
        val request = PushNoticeConfigApi.Put.Request(
            pushNoticeConfig = config
        )
        val processedSingle: Single<Unit> = notifyRepo.updatePushNoticeConfig(request)
            .map {
                // The response body is discarded, and success is reported only as Unit.
                Unit
            }
        return authRepo.executeOperationWithTokenRefresh(single = processedSingle)
    }
    // プッシュ通知一覧取得
    override fun fetchPushNoticeHistories(request: PushNoticeHistoriesApi.Get.Request): Single<PushNoticeHistoriesApi.Get.Response.Data> {
        val processedSingle: Single<PushNoticeHistoriesApi.Get.Response.Data> = notifyRepo.fetchPushNoticeHistories(request = request)
            .map {
                it.data ?: throw ApplicationError.NotExist
            }
        return authRepo.executeOperationWithTokenRefresh(single = processedSingle)
    }
    // プッシュ通知詳細取得
    override fun fetchPushNoticeHistory(historyId: Int): Single<PushNoticeHistoryApi.Get.Response.Data> {
        val processedSingle: Single<PushNoticeHistoryApi.Get.Response.Data> = notifyRepo.fetchPushNoticeHistory(historyId = historyId)
            .map {
                it.data ?: throw ApplicationError.NotExist
            }
        return authRepo.executeOperationWithTokenRefresh(single = processedSingle)
    }
}
