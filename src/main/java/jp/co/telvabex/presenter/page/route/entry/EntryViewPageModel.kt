/*
 * View model that exposes use cases and repositories as Single-returning calls. It checks for
 * membership data, registers provisionally, registers a device token only when none is stored,
 * sends a guest event, and logs then handles errors. Every dependency has a default
 * implementation, so it can be built with no arguments.
 */
package jp.co.telvabex.presenter.page.route.entry

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.repository.ProfileRepository
import jp.co.telvabex.repository.ProfileRepositoryImpl
import jp.co.telvabex.repository.SharedPreferenceRepository
import jp.co.telvabex.repository.SharedPreferenceRepositoryImpl
import jp.co.telvabex.repository.webapi.mypage.DeviceTokenApi
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl
import jp.co.telvabex.usecase.ProfileUsecase
import jp.co.telvabex.usecase.ProfileUsecaseImpl
import jp.co.telvabex.usecase.UserUsecase
import jp.co.telvabex.usecase.UserUsecaseImpl

class EntryViewPageModel(
    private val userUsecase: UserUsecase = UserUsecaseImpl(),
    private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl(),
    private val profileUsecase: ProfileUsecase = ProfileUsecaseImpl(),
    val profileRepo: ProfileRepository = ProfileRepositoryImpl(),
    private val sharedPrefRepo: SharedPreferenceRepository = SharedPreferenceRepositoryImpl()
) : ViewModel() {
  // 新規入会処理が必要かどうかを返す(true: 会員情報がない、false: 会員情報がある)
  fun isNeededToPreRegistration(): Single<Boolean> {
    // A null entry value gives true and any other value gives false; repository errors pass
    // through unchanged.
    return profileRepo.membershipEntry().map { it.value == null }
  }

  // 仮登録を行う
  fun preRegistration(): Single<Unit> =
      userUsecase.registerProvisionally()

  // デバイストークン登録処理を行う
  fun registerDeviceToken(): Single<Unit> {
    // A missing stored id and an id of 0 are handled the same way: both send the current FCM
    // token.
    if (sharedPrefRepo.getPushNoticeTokenId() == null || sharedPrefRepo.getPushNoticeTokenId() == 0) {
      return profileUsecase
          .registerDeviceToken(
              DeviceTokenApi.Post.Request(
                  deviceToken = DeviceTokenApi.Post.Request.DeviceToken(
                      deviceToken = sharedPrefRepo.fcmToken
                  )
              )
          )
          .map { }
          // エラー時も成功扱いにする
          .onErrorReturn { Unit }
    }
    // When a nonzero id is stored, no request is sent and success is returned at once.
    return Single.just(Unit)
  }

  fun trackGuestEvent(): Single<Unit> {
    return metapsAnalyticsUsecase.trackGuestEvent(AnalyticsEvent.Guest.GuestIntroduction)
  }

  /**
   * Logging happens before the default handler runs, so the throwable's string form is recorded
   * even if that handler throws.
   */
  fun handleError(t: Throwable) {
    fAUsecase.log(LogEvent.AppException(reason = t.toString()))
    defaultErrorHandler(t)
  }
}
