/*
 * Passes notification-config reads and writes straight through to the notification use case and
 * returns its Singles unchanged, so callers choose threads and subscribe. Errors are logged to
 * analytics before they reach the app's default error handler.
 */
package jp.co.telvabex.presenter.page.route.settings.notification

import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.dataclass.generic.NoticeConfigDataClass
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.NotificationUsecase
import jp.co.telvabex.usecase.NotificationUsecaseImpl

/**
 * Both use cases default to their Impl classes, so the no-argument constructor works.
 */
class NotificationSettingPageViewModel(
    private val notifyUsecase: NotificationUsecase = NotificationUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl()
) : ViewModel() {

    fun fetchPushNotice(): Single<NoticeConfigDataClass> {
        return notifyUsecase.fetchPushNoticeConfig()
    }

    fun updatePushNotice(config: NoticeConfigDataClass): Single<Unit> {
        return notifyUsecase.updatePushNoticeConfig(config)
    }

    fun handleError(t: Throwable) {
        fAUsecase.log(LogEvent.AppException(reason = t.toString()))
        defaultErrorHandler(t)
    }

}
