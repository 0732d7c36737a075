/*
 * Backs a user page by forwarding each request to injected use cases and repositories. User fetch,
 * follow, block and hide go to the user use case, keyed by this page's userId. Favorite, stock and
 * map-marker work go to the post use case, and area data comes from the area repository. Network
 * operations come back as RxJava Singles for the caller to subscribe to. The class keeps no
 * mutable state of its own: every field is a val.
 */
package jp.co.telvabex.presenter.page.route.users

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.presenter.component.generic.AreaMapMarker
import jp.co.telvabex.repository.AreaRepository
import jp.co.telvabex.repository.AreaRepositoryImpl
import jp.co.telvabex.repository.PostRepository
import jp.co.telvabex.repository.PostRepositoryImpl
import jp.co.telvabex.repository.webapi.user.UserBlockApi
import jp.co.telvabex.repository.webapi.user.UserHideApi
import jp.co.telvabex.repository.webapi.user.UserReportApi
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

/**
 * Every dependency has a default implementation, so the page can be built from a userId alone;
 * userId itself may be null.
 */
class UserPageViewModel(
    val userId: String? = null,
    private val userUsecase: UserUsecase = UserUsecaseImpl(),
    private val postUsecase: PostUsecase = PostUsecaseImpl(),
    private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl(),
    private val areaRepo: AreaRepository = AreaRepositoryImpl(),
    private val postRepo: PostRepository = PostRepositoryImpl(),
) : ViewModel() {

    /**
     * Three UserAlertType choices, each paired with its label text, in a fixed order.
     */
    val choicesForModal = listOf(
        UserAlertType.Blocking to "ブロックする",
        UserAlertType.Hiding to "非表示にする",
        UserAlertType.Report to "このユーザーを報告する",
    )

    /**
     * マーカーを生成
     */
    fun createMarkers(posts: Array<PostModel>, focusedPostId: Int): List<AreaMapMarker> {
        // mapNotNull drops any post for which createMarker returns null, so the result can be
        // shorter than posts.
        return posts.mapNotNull { postModel ->
            this.postUsecase.createMarker(postModel, postModel.id?.let {
                // A post counts as focused only when its id is non-null and equals focusedPostId;
                // a null id gives false. For example, ids 3, null, 5 with focusedPostId 5 give the
                // flags false, false, true.
                it == focusedPostId
            } ?: false)
        }
    }

    /**
     * ユーザー詳細取下得
     */
    fun fetchUser(): Single<UserInfoDataClass> = this.userUsecase.fetchUser(this.userId ?: "")

    /**
     * フォロー操作
     */
    fun toggleFollow(): Single<String> = this.userUsecase.toggleFollow(this.userId ?: "")

    /**
     * お気に入り操作
     */
    fun toggleFavorite(postId: Int): Single<Unit> {
        // The favorite and stock toggles are keyed only by postId, unlike the user operations,
        // which use this.userId.
        return this.postUsecase.toggleFavorite(postId)
    }

    /**
     * ストック操作
     */
    fun toggleStock(postId: Int): Single<Unit> {
        return this.postUsecase.toggleStock(postId)
    }

    /**
     * AreaEntity取得
     */
    fun readAreaEntities(): Single<List<AreaEntity>> = this.areaRepo.readAreaEntities()

    /**
     * 現在のエリア取得
     */
    fun areaId(): Int? = this.areaRepo.areaId()

    /**
     * ユーザー ブロック操作
     */
    fun toggleBlock(): Single<UserBlockApi.Put.Response> {
        // As in fetchUser and toggleFollow, a null userId is replaced by an empty string here
        // rather than stopping the call.
        return this.userUsecase.toggleBlock(this.userId ?: "")
    }

    /**
     * ユーザー 非表示操作
     */
    fun toggleHide(): Single<UserHideApi.Put.Response> {
        return this.userUsecase.toggleHide(this.userId ?: "")
    }

    /**
     * postModel取得
     */
    fun getPost(postId: Int): PostModel? = this.postRepo.cache[postId]

    /**
     * Unlike the other user operations, this one takes userId as an argument, so the reported user
     * need not be the one this page was built for.
     */
    fun reportPostUser(
        userId: String,
        request: UserReportApi.Post.Request
    ): Single<UserReportApi.Post.Response> {
        return this.userUsecase.reportPostUser(userId, request)
    }

    /**
     * Goes to the FA use case; the track methods below use a separate analytics use case.
     */
    fun log(event: LogEvent) {
        this.fAUsecase.log(event)
    }

    fun trackEngagementEvent(event: AnalyticsEvent.Engagement) {
        this.metapsAnalyticsUsecase.trackEngagementEvent(event)
    }

    fun trackSwitchEvent(event: AnalyticsEvent.Switch) {
        this.metapsAnalyticsUsecase.trackSwitchEvent(event)
    }

    fun trackViewerEvent(event: AnalyticsEvent.Viewer) {
        this.metapsAnalyticsUsecase.trackViewerEvent(event)
    }

    /**
     * エラー処理
     */
    fun handleError(t: Throwable) {

        // Logging comes first, so the exception's toString text is already recorded whatever the
        // default handler does next.
        this.fAUsecase.log(LogEvent.AppException(reason = t.toString()))

        defaultErrorHandler(t)

    }
}
