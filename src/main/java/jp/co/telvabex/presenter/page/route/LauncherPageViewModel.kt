/*
 * Serves the launcher screen by passing through Singles and one Boolean from the injected usecases
 * and repositories. Default arguments build concrete implementations, so it can be created without
 * arguments, while callers can pass their own. Nothing in a returned Single runs until it is
 * subscribed, so the area-id repair in hasAreas and the membership save or delete in
 * verifyAuthedMember happen only then.
 */
package jp.co.telvabex.presenter.page.route

import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.repository.AreaRepository
import jp.co.telvabex.repository.AreaRepositoryImpl
import jp.co.telvabex.repository.AuthRepository
import jp.co.telvabex.repository.AuthRepositoryImpl
import jp.co.telvabex.repository.ProfileRepository
import jp.co.telvabex.repository.ProfileRepositoryImpl
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.AuthUsecase
import jp.co.telvabex.usecase.AuthUsecaseImpl
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl
import jp.co.telvabex.usecase.ProfileUsecase
import jp.co.telvabex.usecase.ProfileUsecaseImpl
import jp.co.telvabex.util.Optional

import timber.log.Timber

class LauncherPageViewModel(
    private val authUsecase: AuthUsecase = AuthUsecaseImpl(),
    private val profileUsecase: ProfileUsecase = ProfileUsecaseImpl(),
    private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl(),
    private val authRepo: AuthRepository = AuthRepositoryImpl(),
    private val areaRepo: AreaRepository = AreaRepositoryImpl(),
    private val profileRepo: ProfileRepository =
        ProfileRepositoryImpl(),
) : ViewModel() {

    fun membershipEntry(): Single<Optional<EntryType>> {
        return profileRepo.membershipEntry()
    }

    fun refreshAuthentication(): Single<Unit> {
        return authUsecase.refresh()
    }

    fun isExpiredAuthentication(): Boolean {
        return authUsecase.isAccessTokenExpired()
    }

    /**
     * Repairs the stored area id as a side effect: if it matches none of the areas read, the first
     * area's id is stored instead. For example, ids [3, 5] with stored id 7 stores 3 and emits
     * true. An empty list stores nothing and emits false.
     */
    fun hasAreas(): Single<Boolean> {
        return areaRepo.readAreaEntities()
            .doOnSuccess { areas ->
                val areaId = areaRepo.areaId()
                val hasArea = areas.firstOrNull { it.id == areaId } != null
                if (!hasArea) {
                    areas.firstOrNull()?.let { areaRepo.setAreaId(it.id) }
                }
            }
            .map { it.isNotEmpty() }
    }

    /**
     * Emits true after saving an AUTHED membership when the fetched profile has an id, and false
     * after deleting the membership when it has none. A failing fetch, save or delete reaches the
     * subscriber as an error.
     */
    fun verifyAuthedMember(): Single<Boolean> {
        return profileUsecase.fetchProfile()
            .flatMap { profile ->
                val id = profile.id
                // プロフィールが取れた場合、userIdを保持する.
                if (id != null) {
                    profileRepo.saveMembership(EntryType.AUTHED, profile.nickname.orEmpty(), id)
                        .map { true }
                } else {
                    profileRepo.deleteMembership()
                        .map { false }
                }
            }
    }

    fun trackGuestEvent(event: AnalyticsEvent.Guest): Single<Unit> {
        return metapsAnalyticsUsecase.trackGuestEvent(event)
    }

    /**
     * Logs only whether each token exists, never its value, then emits the stored guest id.
     */
    fun printInternal(): Single<String> {
        Timber.d("launcher: guest token present: ${authRepo.guestToken() != null}")
        Timber.d("launcher: access token present: ${authRepo.accessToken() != null}")
        Timber.d("launcher: refresh token present: ${authRepo.refreshToken() != null}")
        return profileRepo.guestId()
    }
}
