/*
 * Backs the membership confirmation screen by passing calls to the user, profile, analytics and
 * logging use cases, mostly as RxJava Singles. Validation runs in two steps: validateRegistration
 * picks one error, and validationMessage turns that error into the Japanese text shown to the
 * user. The class also formats the birthday for display, and logs errors before passing them to
 * the shared error handler.
 */
package jp.co.telvabex.presenter.page.route.membership.confirm

import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.core.Single

import java.time.LocalDate

import jp.co.telvabex.error.UserError
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.dataclass.generic.MembershipDataClass
import jp.co.telvabex.repository.SharedPreferenceRepository
import jp.co.telvabex.repository.SharedPreferenceRepositoryImpl
import jp.co.telvabex.repository.webapi.account_registration.AccountRegistrationApi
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

/**
 * Each dependency defaults to its Impl class, so the screen can build this with only a membership,
 * and tests can pass substitutes.
 */
class ConfirmMembershipPageViewModel(
    val membership: MembershipDataClass?,
    private val userUsecase: UserUsecase = UserUsecaseImpl(),
    private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl(),
    private val profileUsecase: ProfileUsecase = ProfileUsecaseImpl(),
    private val sharedPrefRepo: SharedPreferenceRepository = SharedPreferenceRepositoryImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl(),
) : ViewModel() {

    fun guestId(): Single<String> {
        return userUsecase.guestId()
    }

    fun genderTypes(): List<Pair<String, String>> {
        return userUsecase.genderTypes()
    }

    fun verifyExistingCustomId(customId: String): Single<Boolean> {
        return userUsecase.verifyExistingCustomId(customId)
    }

    fun updateRegistration(request: AccountRegistrationApi.Put.Request): Single<Unit> {
        // The map with an empty lambda drops the response and emits Unit, so callers learn only
        // whether the update succeeded.
        return userUsecase.updateRegistration(request).map { }
    }

    fun registerDeviceToken(): Single<Unit> {
        // The FCM token is read from shared preferences each time this is called, so the request
        // uses the latest stored value.
        val deviceToken = DeviceTokenApi.Post.Request.DeviceToken(sharedPrefRepo.fcmToken)
        val request = DeviceTokenApi.Post.Request(deviceToken)
        // onErrorReturn turns any failure into a Unit success, so a failed token registration
        // never reaches the subscriber's error path.
        return profileUsecase.registerDeviceToken(request).map { }.onErrorReturn { }
    }

    /**
     * For "2000-03-05" this returns "2000年03月05日"; a null date returns the prompt text instead.
     */
    fun birthday(date: String?): String {
        if (date == null) return "選択してください"

        // LocalDate.parse takes ISO yyyy-MM-dd text and throws on any other format.
        val localDate = LocalDate.parse(date)
        val month = localDate.monthValue.toString().padStart(2, '0')
        val day = localDate.dayOfMonth.toString().padStart(2, '0')

        return "${localDate.year}年${month}月${day}日"
    }

    fun validateRegistration(membership: MembershipDataClass): Error? {
        // Only the first error in the use case's list is reported, and an empty list gives null.
        return userUsecase.validateRegistration(membership).firstOrNull()
    }

    fun trackRegisterEvent() {
        metapsAnalyticsUsecase.trackRegisterEvent(AnalyticsEvent.Register.RegisterComplete)
    }

    fun validationMessage(error: Error?): String {
        // Each branch compares the error to an object by equality, and an unmatched error or null
        // gives an empty string.
        return when (error) {
            UserError.ValidateRegistration.BirthDayEmpty -> {
                "生年月日を入力してください。"
            }
            UserError.ValidateRegistration.IsNotAdult -> {
                "18歳未満の方は登録できません"
            }
            UserError.ValidateRegistration.NicknameEmpty -> {
                "ニックネームを入力してください。"
            }
            UserError.ValidateRegistration.OverNicknameCharacters -> {
                "ニックネームは30文字迄です。"
            }
            UserError.ValidateRegistration.ProhibitionNames -> {
                "このニックネームは使用不可です。"
            }
            UserError.ValidateRegistration.CustomIdEmpty -> {
                "アカウントIDを入力してください。"
            }
            UserError.ValidateRegistration.OverCustomIdCharacters -> {
                "アカウントIDは10文字までにしてください。"
            }
            UserError.ValidateRegistration.UnderCustomIdCharacters -> {
                "アカウントIDは4文字以上にしてください。"
            }
            UserError.ValidateRegistration.CharacterTypeRestriction -> {
                "英数字と_(アンダーバー)が使用できます。"
            }
            UserError.ValidateRegistration.ProhibitionIds -> {
                "このアカウントIDは使用不可です。"
            }
            UserError.ValidateRegistration.FirstCharacterLimit -> {
                "先頭は英数字を使用してください。"
            }
            UserError.ValidateRegistration.AlreadyUsed -> {
                "このアカウントIDは使われています。"
            }
            else -> ""
        }
    }

    fun handleError(t: Throwable) {
        // The exception is logged as a string before the default handler runs, so it is recorded
        // however the handler reacts.
        fAUsecase.log(LogEvent.AppException(reason = t.toString()))
        defaultErrorHandler(t)
    }
}
