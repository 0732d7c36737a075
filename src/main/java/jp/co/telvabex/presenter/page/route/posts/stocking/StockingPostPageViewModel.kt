/*
 * Serves the stocked-posts page by passing calls through to the area and post repositories, post
 * use cases and analytics, adding only marker focus and error logging. Each dependency defaults to
 * its Impl class, so the page can build it with no arguments while other instances can still be
 * passed in.
 */
package jp.co.telvabex.presenter.page.route.posts.stocking

import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.presenter.component.generic.AreaMapMarker
import jp.co.telvabex.repository.AreaRepository
import jp.co.telvabex.repository.AreaRepositoryImpl
import jp.co.telvabex.repository.PostRepository
import jp.co.telvabex.repository.PostRepositoryImpl
import jp.co.telvabex.repository.webapi.stocks.StocksApi
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl
import jp.co.telvabex.usecase.PostUsecase
import jp.co.telvabex.usecase.PostUsecaseImpl

class StockingPostPageViewModel(
    private val areaRepo: AreaRepository = AreaRepositoryImpl(),
    private val postRepo: PostRepository = PostRepositoryImpl(),
    private val postUsecase: PostUsecase = PostUsecaseImpl(),
    private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl()
) : ViewModel() {
    /**
     * Builds one marker per post and marks it focused when its id equals focusedPostId; posts for
     * which createMarker returns null are dropped, so for ids [3, 5] and focus 5 the second marker
     * is the focused one.
     */
    fun createMarkers(
        posts: Array<PostModel>, focusedPostId: Int
    ): List<AreaMapMarker> = posts.mapNotNull { post ->
        postUsecase.createMarker(post, focusedPostId == post.id)
    }

    fun readAreas(): Single<List<AreaEntity>> = areaRepo.readAreaEntities()
    fun selectedAreaId() = areaRepo.areaId()

    fun fetchStocks(): Single<StocksApi.Get.Response.Data> = postUsecase.fetchStocks()

    fun toggleFavorite(postId: Int): Single<Unit> = postUsecase.toggleFavorite(postId)

    fun toggleStock(postId: Int): Single<Unit> = postUsecase.toggleStock(postId)

    /**
     * Reads only the repository cache, so a post that is not cached yet gives null.
     */
    fun getPost(postId: Int): PostModel? = postRepo.cache[postId]

    fun trackSwitchEvent(event: AnalyticsEvent.Switch) = metapsAnalyticsUsecase.trackSwitchEvent(event)

    fun trackEngagementEvent(event: AnalyticsEvent.Engagement) =
        metapsAnalyticsUsecase.trackEngagementEvent(event)

    /**
     * Records the throwable's text through fAUsecase before the default handler runs.
     */
    fun handleError(t: Throwable) {
        fAUsecase.log(LogEvent.AppException(reason = t.toString()))
        defaultErrorHandler(t)
    }
}
