/*
 * Declares the notification contract: push-notice settings read and update, plus a history list
 * and a single-entry fetch, each returned as an RxJava Single.
 */
package jp.co.telvabex.usecase

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.model.dataclass.generic.NoticeConfigDataClass
import jp.co.telvabex.repository.webapi.notice.PushNoticeHistoriesApi
import jp.co.telvabex.repository.webapi.notice.PushNoticeHistoryApi

interface NotificationUsecase {
    fun fetchPushNoticeConfig(): Single<NoticeConfigDataClass>
    /**
     * Emits Unit on success and carries no response body.
     */
    fun updatePushNoticeConfig(config: NoticeConfigDataClass): Single<Unit>
    fun fetchPushNoticeHistories(request: PushNoticeHistoriesApi.Get.Request): Single<PushNoticeHistoriesApi.Get.Response.Data>
    fun fetchPushNoticeHistory(historyId: Int): Single<PushNoticeHistoryApi.Get.Response.Data>
}
