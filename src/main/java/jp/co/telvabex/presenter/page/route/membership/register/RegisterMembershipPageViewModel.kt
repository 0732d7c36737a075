/*
 * Serves the membership registration screen. It forwards the gender list, the account ID existence
 * check and input validation to the user use case, and sends attributes and events to the
 * analytics use case. It also turns a validation error, together with the field being edited, into
 * a Japanese message for that field. It keeps no state of its own. Every method except
 * validationMessage passes its arguments straight through to one use case.
 */
package jp.co.telvabex.presenter.page.route.membership.register

import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.enumclass.RegistrationInputType
import jp.co.telvabex.error.UserError
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.dataclass.generic.MembershipDataClass
import jp.co.telvabex.usecase.AnalyticsAttributeKey
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl
import jp.co.telvabex.usecase.UserUsecase
import jp.co.telvabex.usecase.UserUsecaseImpl

/*
* RegisterMembershipPageViewModel
* 会員登録ページのViewModel
* */
class RegisterMembershipPageViewModel(
    private val userUsecase: UserUsecase = UserUsecaseImpl(),
    private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl()
) : ViewModel() {
    // 性別のIDと表示名のペアを取得
    fun genderTypes(): List<Pair<String, String>> {
        return userUsecase.genderTypes()
    }

    // 既存のidと検証
    fun verifyExistingCustomId(customId: String): Single<Boolean> {
        // The Single is returned as is, so the caller chooses when to subscribe and on which
        // scheduler.
        return userUsecase.verifyExistingCustomId(customId);
    }

    // 入力を検証してエラーを取得
    fun validateRegistration(membership: MembershipDataClass): Error? {
        // Only the first error in the use case's list is returned, so the screen shows one problem
        // at a time in the use case's order. An empty list gives null.
        return userUsecase.validateRegistration(membership).firstOrNull()
    }

    // 登録完了したことをログに送信
    fun trackRegisterEvent(event: AnalyticsEvent.Register) {
        metapsAnalyticsUsecase.trackRegisterEvent(event)
    }

    // メタップス分析ツールに属性を送信
    fun setAttribute(key: String, value: String) {
        metapsAnalyticsUsecase.setAttribute(key, value)
    }

    /**
     * Same as the String overload, but takes the key type rather than a raw key string.
     */
    fun setAttribute(key: AnalyticsAttributeKey, value: String) {
        metapsAnalyticsUsecase.setAttribute(key, value)
    }

    // メタップスアナリティクスにカテゴリー付きでイベントをトラックする
    fun trackEventWithCategory(category: String, event: String) {
        metapsAnalyticsUsecase.trackEventWithCategory(category, event)
    }

    // 会員登録のバリデーションエラーメッセージを取得
    fun validationMessage(error: Error?, inputType: RegistrationInputType): String {
        // The result stays empty unless the error belongs to the given field's group. A null error
        // or an error for another field gives "". For example, Nickname with CustomIdEmpty returns
        // "".
        var message = ""
        // Each inner when compares the error with the listed UserError values by equality. An
        // unmatched error falls through and leaves message unchanged.
        when (inputType) {
            RegistrationInputType.Nickname -> {
                when (error) {
                    UserError.ValidateRegistration.NicknameEmpty -> message =
                        "ニックネームを入力してください。"
                    UserError.ValidateRegistration.OverNicknameCharacters -> message =
                        "ニックネームは30文字迄です。"
                    UserError.ValidateRegistration.ProhibitionNames -> message =
                        "このニックネームは使用不可です。"
                }
            }
            RegistrationInputType.AccountId -> {
                when (error) {
                    UserError.ValidateRegistration.CustomIdEmpty -> message =
                        "アカウントIDを入力してください。"
                    UserError.ValidateRegistration.OverCustomIdCharacters -> message =
                        "アカウントIDは10文字までにしてください。"
                    UserError.ValidateRegistration.UnderCustomIdCharacters -> message =
                        "アカウントIDは4文字以上にしてください。"
                    UserError.ValidateRegistration.CharacterTypeRestriction -> message =
                        "英数字と_(アンダーバー)が使用できます。"
                    UserError.ValidateRegistration.ProhibitionIds -> message =
                        "このアカウントIDは使用不可です。"
                    UserError.ValidateRegistration.FirstCharacterLimit -> message =
                        "先頭は英数字を使用してください。"
                    UserError.ValidateRegistration.AlreadyUsed -> message =
                        "このアカウントIDは使われています。"
                }
            }
            RegistrationInputType.Birthday -> {
                when (error) {
                    UserError.ValidateRegistration.BirthDayEmpty -> message =
                        "生年月日を入力してください。"
                    UserError.ValidateRegistration.IsNotAdult -> {
                        message = "18歳未満の方は登録できません"
                    }
                }
            }
            else -> {}
        }
        return message
    }

    // エラーの処理
    fun handleError(t: Throwable) {
        // The exception is logged before it reaches the default handler. The logged reason is
        // t.toString(), which holds the class name and the message.
        fAUsecase.log(LogEvent.AppException(reason = t.toString()))
        defaultErrorHandler(t)
    }
}
