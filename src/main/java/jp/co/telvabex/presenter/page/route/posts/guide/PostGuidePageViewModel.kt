/*
 * View model for the post guide screen. It reads the post from the repository cache by id, builds
 * map markers, exposes area loading as an Rx Single, and forwards logging and engagement tracking
 * to usecases. Its dependencies default to concrete implementations, so it can be built from an id
 * alone.
 */
package jp.co.telvabex.presenter.page.route.posts.guide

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
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl
import jp.co.telvabex.usecase.PostUsecase
import jp.co.telvabex.usecase.PostUsecaseImpl

class PostGuidePageViewModel(
  val post_id: Int? = null,
  private val postRepo: PostRepository = PostRepositoryImpl(),
  private val areaRepo: AreaRepository = AreaRepositoryImpl(),
  private val fAUsecase: FAUsecase = FAUsecaseImpl(),
  private val postUsecase: PostUsecase = PostUsecaseImpl(),
  private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl()
) : ViewModel() {
  /**
   * Recomputed on every read rather than stored, so it follows later changes to the cache.
   */
  val post: PostModel?
    get() = postRepo.cache[post_id] as PostModel?

  fun createMarkers(post: PostModel?, focusedPostId: Int): List<AreaMapMarker> {
    // Yields zero or one marker. A null post gives an empty list; otherwise the marker is flagged
    // focused when the post id equals focusedPostId.
    return listOf(
      post?.let {
        postUsecase.createMarker(
          it,
          it.id == focusedPostId
        )
      }
    ).filterNotNull()
  }

  fun readAreas(): Single<List<AreaEntity>> = areaRepo.readAreaEntities()

  fun log(event: LogEvent) {
    fAUsecase.log(event)
  }

  fun trackEngagementEvent(event: AnalyticsEvent.Engagement) {
    metapsAnalyticsUsecase.trackEngagementEvent(event)
  }

  fun handleError(t: Throwable) {
    // Logs the exception text before passing it to the shared default handler.
    fAUsecase.log(LogEvent.AppException(reason = t.toString()))
    defaultErrorHandler(t)
  }
}
