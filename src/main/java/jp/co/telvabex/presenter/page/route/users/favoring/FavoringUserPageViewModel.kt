/*
 * Holds a favoring-users page's inputs (userId, postId) and hands its work to injected use cases
 * and repositories, each defaulting to a concrete implementation. Callers fetch the list for a
 * user or for a post as a Single, and load membership to decide whether follow buttons show.
 * Failures go to handleError, which logs them and then applies the default handler.
 */
package jp.co.telvabex.presenter.page.route.users.favoring

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.dataclass.generic.FavoritedUserDataClass
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.model.entity.MembershipEntity
import jp.co.telvabex.repository.PostRepository
import jp.co.telvabex.repository.PostRepositoryImpl
import jp.co.telvabex.repository.ProfileRepository
import jp.co.telvabex.repository.ProfileRepositoryImpl
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl
import jp.co.telvabex.usecase.PostUsecase
import jp.co.telvabex.usecase.PostUsecaseImpl
import jp.co.telvabex.usecase.UserUsecase
import jp.co.telvabex.usecase.UserUsecaseImpl

class FavoringUserPageViewModel(
    val userId: String = "",
    val postId: Int? = null,
    private val userUsecase: UserUsecase = UserUsecaseImpl(),
    private val postUsecase: PostUsecase = PostUsecaseImpl(),
    private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl(),
    private val profileRepo: ProfileRepository = ProfileRepositoryImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl(),
    private val postRepository: PostRepository = PostRepositoryImpl(),
) : ViewModel() {
    /**
     * Read from the repository cache on each access, not stored here.
     */
    val post: PostModel? get() = postRepository.cache[postId]

    fun membership(): Single<MembershipEntity> {
        return profileRepo.membership().map {
            // A membership whose value is null fails the Single with an Error instead of emitting
            // null.
            it.value ?: throw Error()
        }
    }

    fun toggleFollow(userId: String): Single<String> {
        return userUsecase.toggleFollow(userId)
    }

    fun fetchUserFavoriteList(): Single<List<FavoritedUserDataClass>> {
        return userUsecase.fetchFavoriteList(userId)
    }

    fun fetchPostFavoriteList(): Single<List<FavoritedUserDataClass>> {
        // When there is no postId, post 0 is requested.
        return postUsecase.fetchFavoriteList(postId ?: 0)
    }

    /**
     * True for the viewer's own row or whenever the viewer is a guest; for example, a viewer with
     * uid "a" on user "a"'s row gets true.
     */
    fun isHiddenFollowButton(userId: String, myMembership: MembershipEntity): Boolean {
        return (userId == myMembership.uid
                || myMembership.entryType == EntryType.GUEST.rawValue)
    }

    fun trackEngagementEvent(event: AnalyticsEvent.Engagement) {
        metapsAnalyticsUsecase.trackEngagementEvent(event)
    }

    fun handleError(t: Throwable) {
        // Logging comes first so the exception is recorded before the default handler runs.
        fAUsecase.log(LogEvent.AppException(reason = t.toString()))
        defaultErrorHandler(t)
    }
}
