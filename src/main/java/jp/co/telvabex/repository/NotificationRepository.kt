package jp.co.telvabex.repository

import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.repository.webapi.mypage.PushNoticeConfigApi
import jp.co.telvabex.repository.webapi.notice.PushNoticeHistoriesApi
import jp.co.telvabex.repository.webapi.notice.PushNoticeHistoryApi

/**
 * 通知リポジトリ
 *
 */
interface NotificationRepository {
    /**
     * プッシュ通知設定を取得する
     */
    fun fetchPushNoticeConfig(): Single<PushNoticeConfigApi.Get.Response>

    /**
     * プッシュ通知設定を更新する
     */
    fun updatePushNoticeConfig(request: PushNoticeConfigApi.Put.Request): Single<PushNoticeConfigApi.Put.Response>

    /**
     * PushNoticeHistory一覧を取得する
     *
     * @param request リクエスト
     */
    fun fetchPushNoticeHistories(request: PushNoticeHistoriesApi.Get.Request): Single<PushNoticeHistoriesApi.Get.Response>

    /**
     * PushNoticeHistoryを取得する
     *
     * @param historyId 通知ID
     */
    fun fetchPushNoticeHistory(historyId: Int): Single<PushNoticeHistoryApi.Get.Response>
}
