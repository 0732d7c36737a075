/*
 * Backs the withdrawal screen by chaining account deletion with clearing of local area data, and
 * sends failures to an analytics log and then the shared error handler.
 */
package jp.co.telvabex.presenter.page.route.membership.withdrawal

import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.usecase.AreaUsecase
import jp.co.telvabex.usecase.AreaUsecaseImpl
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.UserUsecase
import jp.co.telvabex.usecase.UserUsecaseImpl

class WithdrawalMembershipPageViewModel(
    private val userUsecase: UserUsecase = UserUsecaseImpl(),
    private val areaUsecase: AreaUsecase = AreaUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl()
) : ViewModel() {
    fun deleteMe(): Single<Unit> {
        // flatMap starts the area cleanup only after deleteUser succeeds, so a deletion error
        // skips the cleanup and goes to the subscriber.
        return userUsecase.deleteUser()
            .flatMap { areaUsecase.removeAllAreaEntities() }
    }

    fun handleError(t: Throwable) {
        fAUsecase.log(LogEvent.AppException(reason = t.toString()))
        defaultErrorHandler(t)
    }
}
