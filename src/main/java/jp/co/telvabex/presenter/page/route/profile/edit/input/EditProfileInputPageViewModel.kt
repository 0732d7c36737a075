/*
 * Backs the nickname and introduction input page: fetches the profile, checks the input locally
 * and sends only those two fields as a profile update. Errors are logged and then passed to the
 * default handler.
 */
package jp.co.telvabex.presenter.page.route.profile.edit.input

import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.constant.ProhibitionNames
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass
import jp.co.telvabex.repository.webapi.mypage.ProfileApi
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.ProfileUsecase
import jp.co.telvabex.usecase.ProfileUsecaseImpl

class EditProfileInputPageViewModel(
    private val profileUsecase: ProfileUsecase = ProfileUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl()
): ViewModel() {

    fun fetchProfile(): Single<UserInfoDataClass> {
        return profileUsecase.fetchProfile()
    }

    /**
     * The request sets only nickname and introduction.
     */
    fun updateProfile(nickname: String, introduction: String): Single<UserInfoDataClass> {
        return profileUsecase
            .updateProfile(ProfileApi.Put.Request(
                user = ProfileApi.Put.Request.Data(
                    nickname = nickname,
                    introduction = introduction
                )))
    }

    fun handleError(t: Throwable) {
        fAUsecase.log(LogEvent.AppException(reason = t.toString()))
        defaultErrorHandler(t)
    }

    /**
     * Returns the first failed check's message, or an empty string when all checks pass. The
     * checks run in order: empty nickname, banned nickname, empty introduction. The nickname is
     * lowercased before the ban lookup, so "Foo" is checked as "foo". Whitespace-only input is not
     * empty and passes.
     */
    fun validate(nickname: String, introduction: String): String {
        if (nickname == "") return "ニックネームを入力してください"
        if (ProhibitionNames.contains(nickname.lowercase())) return "このニックネームは使用不可です"
        if (introduction == "") return "自己紹介を入力してください"
        return ""
    }
}
