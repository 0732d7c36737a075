/*
 * Drives phone-number sign-in. requestPincode asks the auth repository to send a code to
 * phoneNumber, and login exchanges that code for credentials. fetchProfile then loads the profile,
 * caches it and saves membership on the device for authenticated members. nextRoutePath depends on
 * that cache, so it must run after fetchProfile; before then, profile is null and it returns the
 * registration route. isAuthorized and setAsReviewer form a separate path that compares against
 * fixed constants and stores a fixed access token.
 */
package jp.co.telvabex.presenter.page.route.auth.login

import androidx.lifecycle.ViewModel

import com.auth0.android.result.Credentials

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.constant.PhoneNumberForReviewer
import jp.co.telvabex.constant.PincodeForReviewer
import jp.co.telvabex.constant.TokenForReview
import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass
import jp.co.telvabex.repository.AuthRepository
import jp.co.telvabex.repository.AuthRepositoryImpl
import jp.co.telvabex.repository.ProfileRepository
import jp.co.telvabex.repository.ProfileRepositoryImpl
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl
import jp.co.telvabex.usecase.ProfileUsecase
import jp.co.telvabex.usecase.ProfileUsecaseImpl

class AuthLoginPageViewModel(
    val phoneNumber: String,
    private val redirect: String? = null,
    private val authRepo: AuthRepository = AuthRepositoryImpl(),
    private val profileUsecase: ProfileUsecase = ProfileUsecaseImpl(),
    private val profileRepo: ProfileRepository = ProfileRepositoryImpl(),
    private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl(),
) : ViewModel() {
    /**
     * Written only by fetchProfile and read only by nextRoutePath; it stays null until
     * fetchProfile succeeds.
     */
    private var profile: UserInfoDataClass? = null

    fun requestPincode(): Single<Unit> =
        authRepo.requestPincode(phoneNumber)

    /**
     * With the default AuthRepositoryImpl, this token exchange also writes the new access token,
     * refresh token and expiry to preferences before emitting.
     */
    fun login(pincode: String): Single<Credentials> =
        authRepo.loginWithPhoneNumber(phoneNumber, pincode)

    // 審査用の番号とコード
    fun isAuthorized(phoneNumber: String, pincode: String): Boolean =
        phoneNumber == PhoneNumberForReviewer && pincode == PincodeForReviewer

    /**
     * Stores TokenForReview as the access token through the repository, with no server exchange.
     */
    fun setAsReviewer() {
        authRepo.setAccessToken(TokenForReview)
    }

    // 会員のプロフィールが取れた場合、端末の会員情報をそれに合わせる
    fun fetchProfile(): Single<UserInfoDataClass> =
        profileUsecase.fetchProfile()
            .flatMap { profile ->
                this.profile = profile
                // Membership is saved only when the profile has an id and its entryType equals
                // AUTHED's raw value; otherwise the profile passes through unchanged. The save is
                // mapped back to the same profile, so both branches emit it.
                val id = profile.id
                if (id != null && profile.entryType == EntryType.AUTHED.rawValue) {
                    profileRepo.saveMembership(EntryType.AUTHED, profile.nickname.orEmpty(), id).map { profile }
                } else {
                    Single.just(profile)
                }
            }

    // 会員は元の画面（なければホーム）へ、まだ会員でない番号は会員登録へ
    fun nextRoutePath(): Single<String> = Single.fromCallable {
        // With an AUTHED profile and a null redirect, this gives tab/home. Any other entry type,
        // or no cached profile, gives the registration route with the phone number as a query.
        // fromCallable defers the check to subscription, so profile is read at that moment.
        if (profile?.entryType == EntryType.AUTHED.rawValue) redirect ?: "tab/home"
        else "membership/register/?phone_number=$phoneNumber"
    }

    fun trackRegisterEvent(): Single<Unit> = Single.fromCallable {
        // The tracking call runs only when the returned Single is subscribed, and it runs again on
        // each subscription.
        metapsAnalyticsUsecase.trackRegisterEvent(AnalyticsEvent.Register.RegisterInputcode)
    }

    /**
     * Records the throwable's string form as an AppException log event first, then hands the
     * throwable to defaultErrorHandler.
     */
    fun handleError(t: Throwable) {
        fAUsecase.log(LogEvent.AppException(reason = t.toString()))
        defaultErrorHandler(t)
    }
}
