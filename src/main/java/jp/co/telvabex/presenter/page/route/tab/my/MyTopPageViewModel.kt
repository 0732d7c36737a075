/*
 * Backs the My tab top page with one ViewModel. Area data comes from the area repository and use
 * case, posts from the post use case and repository cache, and the profile from its use case.
 * Analytics and error logging go through the analytics and FA use cases. Every collaborator
 * defaults to its Impl class, so a caller can pass substitutes. Most methods forward one call; the
 * marker, experience, display-toggle and error helpers add small logic.
 */
package jp.co.telvabex.presenter.page.route.tab.my

import androidx.lifecycle.ViewModel

import jp.co.telvabex.enumclass.AreaExperience
import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.repository.AreaRepository
import jp.co.telvabex.repository.AreaRepositoryImpl
import jp.co.telvabex.repository.PostRepository
import jp.co.telvabex.repository.PostRepositoryImpl
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.AreaUsecase
import jp.co.telvabex.usecase.AreaUsecaseImpl
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl
import jp.co.telvabex.usecase.PostUsecase
import jp.co.telvabex.usecase.PostUsecaseImpl
import jp.co.telvabex.usecase.ProfileUsecase
import jp.co.telvabex.usecase.ProfileUsecaseImpl

class MyTopPageViewModel(
    private val areaUsecase: AreaUsecase = AreaUsecaseImpl(),
    private val profileUsecase: ProfileUsecase = ProfileUsecaseImpl(),
    private val postUsecase: PostUsecase = PostUsecaseImpl(),
    private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl(),
    private val areaRepo: AreaRepository = AreaRepositoryImpl(),
    private val postRepo: PostRepository = PostRepositoryImpl(),
) : ViewModel() {

    /* Public */

    val choicesForModal = listOf(
        "setting" to "設定",
        "howto" to "使い方",
        "about" to "アプリについて",
        "cancel" to "キャンセル",
    )

    /**
     * Each post is marked as focused when its id equals focusedPostId, and a null from
     * createMarker drops it. For example, ids [3, 5] with focusedPostId 5 give 3 unfocused and 5
     * focused.
     */
    fun createMarkers(posts: Array<PostModel>, focusedPostId: Int) =
        posts.mapNotNull { postUsecase.createMarker(it, it.id == focusedPostId) }

    fun fetchProfile() = profileUsecase.fetchProfile()

    fun readAreaEntities() = areaRepo.readAreaEntities()

    fun areaId() = areaRepo.areaId()

    fun observeArea() = areaRepo.observableLocalDB()

    /**
     * A null area, or an experience missing from experienceMap, yields an empty string. A null
     * experience is passed to AreaExperience.init as "".
     */
    fun displayExperience(area: AreaEntity?) =
        area?.let {
            areaUsecase.experienceMap().getOrDefault(AreaExperience.init(it.experience ?: ""), "")
        } ?: ""

    fun toggleFavorite(postId: Int) = postUsecase.toggleFavorite(postId)

    fun toggleStock(postId: Int) = postUsecase.toggleStock(postId)

    fun trackEngagementEvent(event: AnalyticsEvent.Engagement) =
        metapsAnalyticsUsecase.trackEngagementEvent(event)

    /**
     * togglePostDisplayType sends its switch events through here.
     */
    fun trackSwitchEvent(event: AnalyticsEvent.Switch) =
        metapsAnalyticsUsecase.trackSwitchEvent(event)

    // 地図と一覧の表示を切り替え、切替先の計測イベントを送る
    fun togglePostDisplayType(current: PostDisplayType) = when (current) {
        PostDisplayType.Map -> {
            trackSwitchEvent(AnalyticsEvent.Switch.SwitchList)
            PostDisplayType.List
        }
        PostDisplayType.List -> {
            trackSwitchEvent(AnalyticsEvent.Switch.SwitchMap)
            PostDisplayType.Map
        }
    }

    fun getPost(postId: Int) = postRepo.cache[postId]

    /**
     * The exception's string form is logged through the FA use case before defaultErrorHandler
     * runs.
     */
    fun handleError(t: Throwable) {
        fAUsecase.log(LogEvent.AppException(reason = t.toString()))
        defaultErrorHandler(t)
    }
}
