/*
 * Supports the inquiry form by checking an InquiryState, turning the first failed check into
 * display text, and sending the inquiry. sendInquiryRequest reads the membership, builds a request
 * from the state plus device and OS details, and passes it to userUsecase. handleError logs a
 * throwable through fAUsecase and then calls defaultErrorHandler. All three collaborators default
 * to their Impl classes and can be replaced through the constructor.
 */
package jp.co.telvabex.presenter.page.route.inquiry

import android.os.Build
import android.util.Patterns

import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.error.UserError
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.repository.ProfileRepository
import jp.co.telvabex.repository.ProfileRepositoryImpl
import jp.co.telvabex.repository.webapi.inquiry.InquiryApi
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.UserUsecase
import jp.co.telvabex.usecase.UserUsecaseImpl

class InquiryPageViewModel(
    val userUsecase: UserUsecase = UserUsecaseImpl(),
    val fAUsecase: FAUsecase = FAUsecaseImpl(),
    val profileRepo: ProfileRepository = ProfileRepositoryImpl()
) : ViewModel() {

    val entries = listOf(
        "会員登録・ログインについて",
        "使い方について",
        "機能要望",
        "不具合の報告",
        "退会したい",
        "その他"
    )

    /**
     * The membership lookup runs first and its uid goes into the request, so if the lookup fails
     * the Single fails and no inquiry is sent.
     */
    fun sendInquiryRequest(state: InquiryState): Single<InquiryApi.Post.Response> {
        return profileRepo
            .membership()
            // Non-members send an empty uid
            .map { it.value?.uid ?: "" }
            .flatMap { uid ->
                userUsecase.sendInquiryRequest(
                    InquiryApi.Post.Request(
                        InquiryApi.Post.Request.Data(
                            email = state.email,
                            body = state.body,
                            entry = state.entry,
                            device = android.os.Build.MODEL,
                            appVersion = "1.0.2",
                            osVersion = android.os.Build.VERSION.SDK_INT.toString(),
                            uid = uid
                        )
                    )
                )
            }
    }

    fun validateInquiry(state: InquiryState): Error? {
        // The matcher is built even for an empty email, but it is only used once the empty and
        // match checks have passed.
        val matcher = Patterns.EMAIL_ADDRESS.matcher(state.email)
        return when {
            state.email == "" -> UserError.ValidateInquiry.EmailEmpty
            state.email != state.confirmationEmail -> UserError.ValidateInquiry.EmailNotMatch
            !matcher.matches() -> UserError.ValidateInquiry.EmailFormatWrong
            // Only null counts as a missing entry, and body must equal "" to fail, so a
            // whitespace-only body passes.
            state.entry == null -> UserError.ValidateInquiry.EntryEmpty
            state.body == "" -> UserError.ValidateInquiry.BodyEmpty
            else -> null
        }
    }

    /**
     * Validation runs again on every call, and the result is "" when the state is valid, so an
     * empty string means there is no error to show.
     */
    fun errorMessage(state: InquiryState): String =
        when (validateInquiry(state)) {
            UserError.ValidateInquiry.EmailEmpty -> "メールアドレスが入力されていません"
            UserError.ValidateInquiry.EmailNotMatch -> "確認用メールアドレスと一致しません"
            UserError.ValidateInquiry.EmailFormatWrong -> "メールアドレスに誤りがあるようです"
            UserError.ValidateInquiry.EntryEmpty -> "項目が選択されていません"
            UserError.ValidateInquiry.BodyEmpty -> "問い合わせ内容が入力されていません"
            else -> ""
        }

    /**
     * Logging comes first, so the event is recorded even if defaultErrorHandler throws.
     */
    fun handleError(t: Throwable) {
        fAUsecase.log(LogEvent.AppException(reason = t.toString()))
        defaultErrorHandler(t)
    }
}
