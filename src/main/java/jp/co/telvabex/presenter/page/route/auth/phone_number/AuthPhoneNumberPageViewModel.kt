/*
 * Backs the phone number page by checking input, asking the repository to send a code, recording a
 * register analytics event and logging errors. Each dependency defaults to a concrete
 * implementation but can be passed in instead. validate returns an error message, and an empty
 * string means the input is valid.
 */
package jp.co.telvabex.presenter.page.route.auth.phone_number

import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.repository.AuthRepository
import jp.co.telvabex.repository.AuthRepositoryImpl
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl

class AuthPhoneNumberPageViewModel(
    private val authRepo: AuthRepository = AuthRepositoryImpl(),
    private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl(),
) : ViewModel() {

    /**
     * This is an exact string match, and this one number skips every later check in validate.
     */
    fun isAuthorizedPhoneNumber(phoneNumber: String): Boolean {
        // この番号は入力検証を省略する
        return phoneNumber == "99700000000"
    }

    fun requestPincode(phoneNumber: String): Single<Unit> =
        authRepo.requestPincode(phoneNumber)

    fun trackRegisterEvent() {
        metapsAnalyticsUsecase.trackRegisterEvent(AnalyticsEvent.Register.RegisterSendcode)
    }

    fun validate(input: String): String {
        if (isAuthorizedPhoneNumber(input)) return ""

        // Checks run in order and the first failure wins: empty, then length, then pattern. For
        // example, "13123456789" has 11 characters but fails the pattern because it must start
        // with 0, while "03123456789" passes. A hyphen also counts toward the 11 characters.
        return if (input == "") {
            "電話番号を入力してください"
        } else if (input.length != 11) {
            "電話番号の桁数を確認してください"
        } else if (!"[0]{1}[0-9-]{7,10}".toRegex().matches(input)) {
            "有効な電話番号を入力してください"
        } else {
            ""
        }
    }

    /**
     * Logs the throwable's text through fAUsecase first, then passes it on to defaultErrorHandler.
     */
    fun handleError(t: Throwable) {
        LogEvent.AppException(
            reason = t.toString(),
        ).also { fAUsecase.log(it) }
        defaultErrorHandler(t)
    }
}
