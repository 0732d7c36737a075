/*
 * Exposes the hidden-user operations of UserUsecase as Rx Singles for the page and routes failures
 * through one handler; fetching, unhiding and toggling delegate directly, keeping no state here.
 */
package jp.co.telvabex.presenter.page.route.users.hidden

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass
import jp.co.telvabex.repository.webapi.mypage.HidesApi
import jp.co.telvabex.repository.webapi.user.UserHideApi
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.UserUsecase
import jp.co.telvabex.usecase.UserUsecaseImpl

/**
 * Both use cases default to their Impl classes, so no arguments are needed to construct it.
 */
class HiddenUserViewModel constructor(
    private val userUsecase: UserUsecase = UserUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl(),
) : ViewModel() {

    fun fetchHideUsers(): Single<List<UserSummaryDataClass>> =
        userUsecase.fetchHideList()

    /**
     * 非表示を解除する
     * @param userId 対象ユーザのid
     */
    fun deleteHidingUser(userId: String): Single<HidesApi.Delete.Response> =
        userUsecase.deleteHidingUser(userId)

    /**
     * 非表示を切り替える
     * @param userId 対象ユーザのid
     */
    fun toggleHide(userId: String): Single<UserHideApi.Put.Response> =
        userUsecase.toggleHide(userId)

    /**
     * エラーハンドリングをする
     */
    fun handleError(t: Throwable) {
        // Logs the throwable's string form through fAUsecase before handing it to
        // defaultErrorHandler.
        fAUsecase.log(LogEvent.AppException(reason = t.toString()))
        defaultErrorHandler(t)
    }
}
