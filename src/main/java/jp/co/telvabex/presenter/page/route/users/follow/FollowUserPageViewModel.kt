/*
 * Supplies the follow page's data as RxJava Singles built on userUsecase. It loads the header
 * user, the shown user's followings and followers, the viewer's own followings, follow toggling
 * and the viewer's uid. When userId is null, the header and both lists fall back to the uid from
 * myUid. Analytics go to metapsAnalyticsUsecase. handleError logs through fAUsecase before passing
 * the error to defaultErrorHandler.
 */
package jp.co.telvabex.presenter.page.route.users.follow

import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.error.UserError
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl
import jp.co.telvabex.usecase.UserUsecase
import jp.co.telvabex.usecase.UserUsecaseImpl

class FollowUserPageViewModel(
    val userId: String? = null,
    private val userUsecase: UserUsecase = UserUsecaseImpl(),
    private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl()
) : ViewModel() {

    /**
     * Labels in display order: index 0 is the following tab and index 1 the follower tab, matching
     * State.tabIndex starting at 0.
     */
    val tabs: List<String> = listOf("フォロー", "フォロワー")

    fun fetchUser(): Single<UserInfoDataClass> {
        // 画面に対するユーザーかログインユーザーかを判断しuserUsecaseからユーザーを取得する
        return (userId?.let {
            Single.just(it)
        } ?: userUsecase.myUid())
            .flatMap { uid ->
                uid?.let {
                    // A throw inside flatMap is delivered as an error of the returned Single
                    // rather than escaping to the caller.
                    userUsecase.fetchUser(it)
                } ?: throw UserError.NotExist
            }
    }

    /**
     * Always uses the viewer's own uid and ignores userId. myUid is requested a second time so the
     * viewer can be removed from the fetched list.
     */
    fun fetchMyFollowings(): Single<List<UserSummaryDataClass>> {
        return userUsecase.myUid()
            .flatMap { myUid ->
                myUid?.let {
                    userUsecase.fetchFollowingUsers(it)
                } ?: throw UserError.NotExist
            }
            .flatMap { followings -> userUsecase.myUid().map { Pair(followings, it) } }
            .map {
                // For example, with myUid "u1" and followings "u1" and "u2", only "u2" is
                // returned.
                it.first.filter { user -> user.userId != it.second }
            }
    }

    /**
     * Uses the same uid choice as fetchUser. Unlike fetchMyFollowings, the list comes back as
     * fetched, and the viewer is not removed.
     */
    fun fetchFollowings(): Single<List<UserSummaryDataClass>> {
        return (userId?.let {
            Single.just(it)
        } ?: userUsecase.myUid())
            .flatMap { uid ->
                uid?.let {
                    userUsecase.fetchFollowingUsers(it)
                } ?: throw UserError.NotExist
            }
            .flatMap { followings -> userUsecase.myUid().map { Pair(followings, it) } }
            .map { it.first }
    }

    /**
     * Mirrors fetchFollowings but calls fetchFollowerUsers, so it returns the followers of the
     * shown user, or of the viewer when userId is null.
     */
    fun fetchFollowers(): Single<List<UserSummaryDataClass>> {
        return (userId?.let {
            Single.just(it)
        } ?: userUsecase.myUid())
            .flatMap { uid ->
                uid?.let {
                    userUsecase.fetchFollowerUsers(it)
                } ?: throw UserError.NotExist
            }
            .flatMap { followers -> userUsecase.myUid().map { Pair(followers, it) } }
            .map { it.first }
    }

    fun toggleFollow(userId: String): Single<String> = userUsecase.toggleFollow(userId)

    fun trackEngagementEvent(event: AnalyticsEvent.Engagement) {
        metapsAnalyticsUsecase.trackEngagementEvent(event)
    }

    fun getMyUserId(): Single<String> = userUsecase.myUid()

    // エラーハンドリング
    fun handleError(t: Throwable) {
        // The exception's toString is logged as an AppException event before defaultErrorHandler
        // runs, so the event is recorded first.
        fAUsecase.log(
            LogEvent.AppException(
                reason = t.toString()
            )
        )
        defaultErrorHandler(t)
    }
}
