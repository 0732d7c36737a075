/*
 * View model for the post list page. It holds the post ids and the focused id, plus two menu lists
 * of action and label pairs. It forwards fetching, deleting, toggling, reporting, logging and
 * analytics to repositories and use cases passed into its constructor, which have defaults. Fetch
 * and membership results come back as RxJava streams for the caller to subscribe to. Failures can
 * go through handleError.
 */
package jp.co.telvabex.presenter.page.route.posts.view

import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.constant.PostMenuType
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.repository.PostRepository
import jp.co.telvabex.repository.PostRepositoryImpl
import jp.co.telvabex.repository.ProfileRepository
import jp.co.telvabex.repository.ProfileRepositoryImpl
import jp.co.telvabex.repository.webapi.post_detail.PostReportApi
import jp.co.telvabex.repository.webapi.top.PostsApi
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
import jp.co.telvabex.util.Optional
import kotlin.math.min

class PostListPageViewModel(
  val postIds: List<Int> = listOf(),
  val focusedId: Int,
  private val profileRepo : ProfileRepository  = ProfileRepositoryImpl(),
  private val postRepo: PostRepository = PostRepositoryImpl(),
  private val postUsecase: PostUsecase = PostUsecaseImpl(),
  private val fAUsecase: FAUsecase = FAUsecaseImpl(),
  private val userUsecase: UserUsecase = UserUsecaseImpl(),
  private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl()
) : ViewModel() {

  /**
   * This menu offers share, edit and delete; each pair is an action with its display label.
   */
  val choicesForMyMenuModal = listOf(
    Pair(PostMenuType.PostShare, "シェアする"),
    Pair(PostMenuType.PostEdit, "編集する"),
    Pair(PostMenuType.PostDelete, "削除する")
  )

  /**
   * This menu offers share plus reporting the post or its user, in place of edit and delete.
   */
  val choicesForOtherMenuModal = listOf(
    Pair(PostMenuType.PostShare, "シェアする"),
    Pair(PostMenuType.PostReport, "この投稿を報告する"),
    Pair(PostMenuType.UserReport, "このユーザーを報告する")
  )


  fun fetchPostDetails(postIds: List<Int>, limit: Int = 100, offset: Int = 0): Single<Optional<List< PostModel >>>{

    return postUsecase.fetch(query = PostsApi.Get.Request(
      limit = limit,
      offset = offset,
      postIds = postIds.subList(0,min(postIds.size, limit + offset) )
    )).map { Optional(it.posts) }

  }


  fun deletePost(postId: Int) = postUsecase.deletePost(postId)

  fun toggleFavorite(postId: Int) = postUsecase.toggleFavorite(postId)

  fun toggleStock(postId: Int) = postUsecase.toggleStock(postId)

  /**
   * Reads postRepo.cache directly and starts no fetch, so it only sees what has already been
   * cached.
   */
  fun getPost(postId: Int) =  postRepo.cache[postId] // TODO: getに失敗した場合報告か何かする


  fun getProfileUid() =
    profileRepo.membership().map{ it.value?.uid ?: "" }

  fun reportPost(
    postId: Int,
    request: PostReportApi.Post.Request,
  ) = postUsecase.reportPost(postId, request)

  fun reportPostUser(
    userId: String,
    request: UserReportApi.Post.Request,
  ) = userUsecase.reportPostUser(userId, request)


  fun log(event: LogEvent) {
    fAUsecase.log(event)
  }

  fun judgeSendTrackViewerEvent(navController: NavController): Boolean {
    return metapsAnalyticsUsecase.judgeSendTrackViewerEvent(navController)
  }

  fun trackViewerEvent(event: AnalyticsEvent.Viewer) {
    metapsAnalyticsUsecase.trackViewerEvent(event)
  }

  fun trackViewerEventWithValue(event: AnalyticsEvent.Viewer, value: Double) {
    metapsAnalyticsUsecase.trackViewerEventWithValue(event, value)
  }

  fun trackLargeScaleEventWithValue(event: AnalyticsEvent.LargeScale, value: Double) {
    metapsAnalyticsUsecase.trackLargeScaleEventWithValue(event, value)
  }

  fun trackEngagementEvent(event: AnalyticsEvent.Engagement) {
    metapsAnalyticsUsecase.trackEngagementEvent(event)
  }

  fun handleError(t: Throwable) {
    // The throwable is logged as an exception event before the default handler gets it.
    fAUsecase.log(LogEvent.AppException(reason = t.toString()))
    defaultErrorHandler(t)
  }

}
