/*
 * Gives the notifications page a way to fetch one push-notice history entry and to handle errors,
 * through use cases that default to their concrete implementations. The caller subscribes to the
 * returned Single itself. handleError first logs an app-exception event carrying the throwable's
 * text and then passes the throwable to the default handler.
 */
package jp.co.telvabex.presenter.page.route.notifications

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.repository.webapi.notice.PushNoticeHistoryApi
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.NotificationUsecase
import jp.co.telvabex.usecase.NotificationUsecaseImpl

class NotificationPageViewModel(
    val notificationId:Int? = null,
    private val notifyUsecase: NotificationUsecase = NotificationUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl()
) : ViewModel() {

    fun fetchPushNoticeHistory(): Single<PushNoticeHistoryApi.Get.Response.Data>{
        // A null notificationId is sent as historyId 0.
        return notifyUsecase.fetchPushNoticeHistory(historyId = notificationId ?: 0)
    }

    fun handleError(t: Throwable) {
        fAUsecase.log(LogEvent.AppException(reason = t.toString()))
        defaultErrorHandler(t)
    }
}
