/*
 * Backs the hashtag post page: it keeps the arguments the page was opened with (hashtag, initial
 * display type, given post IDs, optional map circle) and hands each UI request to a collaborator.
 * Post fetching, favorite and stock toggles and marker building go to PostUsecase, single-post
 * lookups to the post repository's cache, and area list and selection to AreaRepository. Analytics
 * calls are passed on to the Metaps usecase. Errors are logged through FAUsecase and then given to
 * the shared error handler.
 */
package jp.co.telvabex.presenter.page.route.posts.hashtag

import androidx.lifecycle.ViewModel

import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.presenter.component.generic.AreaMapCircle
import jp.co.telvabex.presenter.component.generic.AreaMapMarker
import jp.co.telvabex.repository.AreaRepository
import jp.co.telvabex.repository.AreaRepositoryImpl
import jp.co.telvabex.repository.PostRepository
import jp.co.telvabex.repository.PostRepositoryImpl
import jp.co.telvabex.repository.webapi.top.PostsApi
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl
import jp.co.telvabex.usecase.PostUsecase
import jp.co.telvabex.usecase.PostUsecaseImpl

/**
 * Each collaborator defaults to its concrete implementation, so callers may pass only the page
 * arguments or replace any collaborator through the constructor.
 */
class HashTagPageViewModel(
    val hashTag: String,
    /**
     * 初期表示の投稿一覧の表示タイプ
     */
    val postDisplayType: PostDisplayType = PostDisplayType.Map,
    /**
     * 外部から渡されてきた投稿ID一覧
     */
    val postIds: List<Int> = emptyList(),
    /**
     * マップを中心に表示する拡大円
     */
    val circle: AreaMapCircle? = null,
    private val postRepo: PostRepository = PostRepositoryImpl(),
    private val postUsecase: PostUsecase = PostUsecaseImpl(),
    private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl(),
    private val areaRepo: AreaRepository = AreaRepositoryImpl(),
) : ViewModel() {
    fun createMarkers(
        posts: Array<PostModel>,
        focusedPostId: Int,
    ): List<AreaMapMarker> {
        // mapNotNull drops any post for which createMarker returns null, so three posts with one
        // null marker yield two markers.
        return posts.mapNotNull {
            // A post counts as focused only when its id equals focusedPostId; if no post matches,
            // every marker is built unfocused.
            val isFocused = it.id == focusedPostId

            postUsecase.createMarker(it, isFocused)
        }
    }

    /**
     * 住まいの一覧を取得
     */
    fun readAreas() = areaRepo.readAreaEntities()

    /**
     * 選択済み地域ID
     */
    fun selectedAreaId() = areaRepo.areaId()

    /**
     * 【投稿一覧APIコール】
     * 投稿一覧を取得して表示用のコンポーネントに変換します。
     * @param query 投稿一覧取得APIリクエストのIQuery
     */
    fun fetchPost(query: PostsApi.Get.Request) = postUsecase.fetch(query)

    /**
     * お気に入りを切り替えます
     * @param postId 対象投稿ID
     */
    fun toggleFavorite(postId: Int) = postUsecase.toggleFavorite(postId)

    /**
     * ストックを切り替えます
     * @param postId 対象投稿ID
     */
    fun toggleStock(postId: Int) = postUsecase.toggleStock(postId)

    /**
     * Looks the post up in the repository's cache by id instead of calling the posts API.
     */
    fun getPost(postId: Int) = postRepo.cache[postId]


    /**
     * イベント登録
     */
    fun trackEngagementEvent(event: AnalyticsEvent.Engagement) {
        metapsAnalyticsUsecase.trackEngagementEvent(event)
    }

    fun trackSwitchEvent(event: AnalyticsEvent.Switch) {
        metapsAnalyticsUsecase.trackSwitchEvent(event)
    }

    fun trackViewerEvent(event: AnalyticsEvent.Viewer) {
        metapsAnalyticsUsecase.trackViewerEvent(event)
    }

    /**
     * 共通例外処理の呼び出し
     */
    fun handleError(t: Throwable) {
        // The exception is logged as its toString() text before the shared handler runs, so the
        // log entry is written whatever the handler then does.
        fAUsecase.log(LogEvent.AppException(reason = t.toString()))
        defaultErrorHandler(t)
    }
}
