/*
 * Supplies the notification screen's paging constants, fetches push-notice history pages through
 * NotificationUsecase, and routes errors to logging and the default handler. Both usecases can be
 * injected; otherwise their default implementations are created.
 */
package jp.co.telvabex.presenter.page.route.tab.notification

import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.repository.webapi.notice.PushNoticeHistoriesApi
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.NotificationUsecase
import jp.co.telvabex.usecase.NotificationUsecaseImpl

class NotificationTopViewModel(
    private val notifyUsecase: NotificationUsecase = NotificationUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl()
) : ViewModel() {
    /**
     * 一度にPushNoticesAPIを叩いて取得する通知の上限数
     */
    val fetchNoticeLimit: Int = 30

    /**
     * リストスクロールの際に、リストの無限スクロールの処理が走る読み込み箇所のポイント設定
     * 最後から何番目の投稿を閲覧したタイミングでXhrを叩くかを定義
     */
    val listInfiniteScrollThreshold: Int = 5

    /**
     * Wraps limit and offset in a request and returns the usecase's Single unchanged; any paging
     * arithmetic is left to the caller.
     */
    fun fetchPushNoticeHistories(limit: Int, offset: Int): Single<PushNoticeHistoriesApi.Get.Response.Data> = notifyUsecase
        .fetchPushNoticeHistories(PushNoticeHistoriesApi.Get.Request(limit, offset))

    /**
     * エラーハンドラ
     */
    fun handleError(t: Throwable) {
        // Records an AppException event carrying the throwable's toString() before passing the
        // throwable to the shared defaultErrorHandler.
        fAUsecase.log(
            LogEvent.AppException(reason = t.toString())
        )
        defaultErrorHandler(t)
    }
}
