/*
 * Gives the comment page of one post its data access, keyed by the id passed in, with most calls
 * filling in that id and sending 0 when it is null. Post and comment actions return whatever the
 * post use case or repository returns, and subscribers in the page closures handle the results.
 * The two modal lists pair an action key with the label shown for it. Errors from those
 * subscribers are logged through the analytics use case before going to the default handler.
 */
package jp.co.telvabex.presenter.page.route.posts.comment

import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.repository.PostRepository
import jp.co.telvabex.repository.PostRepositoryImpl
import jp.co.telvabex.repository.ProfileRepository
import jp.co.telvabex.repository.ProfileRepositoryImpl
import jp.co.telvabex.repository.webapi.post_detail.PostCommentApi
import jp.co.telvabex.repository.webapi.post_detail.PostCommentReportApi
import jp.co.telvabex.repository.webapi.post_detail.PostReportApi
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl
import jp.co.telvabex.usecase.PostUsecase
import jp.co.telvabex.usecase.PostUsecaseImpl
import jp.co.telvabex.util.Optional

/**
 * Each collaborator defaults to its Impl class, so the page can build this with only an id, while
 * callers may pass other implementations.
 */
class CommentPostPageViewModel(
    val id: Int?,
    private val postRepo: PostRepository = PostRepositoryImpl(),
    private val profileRepo: ProfileRepository = ProfileRepositoryImpl(),
    private val postUsecase: PostUsecase = PostUsecaseImpl(),
    private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl(),
) : ViewModel() {

    // region : Post Modal
    val choicesForPostModal = listOf(Pair("edit", "編集する"), Pair("delete", "削除する"), Pair("report", "この投稿を報告する"))
    // endregion
    // region : Comment Modal
    val choicesForCommentModal = listOf(
        Pair("delete", "このコメントを削除する"),
        Pair("report", "このコメントを報告する"))
    // endregion

    fun getPost() = postRepo.cache[id]

    /**
     * Like the other id-based calls here, a null id is sent as 0 instead of failing locally.
     */
    fun deletePost() = postUsecase.deletePost(id ?: 0)

    fun fetchPost(): Single<Optional<PostModel>> = postUsecase.fetch(id ?: 0)

    // region API
    fun fetchComment() = postUsecase.fetchComment(id ?: 0)

    fun createComment(request: PostCommentApi.Post.Request) =
        postUsecase.createComment(id ?: 0, request)

    fun deleteComment(commentId: Int) = postUsecase.deleteComment(id ?: 0, commentId)

    /**
     * Goes to the repository directly, unlike the other comment calls, which go through the post
     * use case.
     */
    fun toggleCommentFavorite(commentId: Int) = postRepo.toggleCommentFavorite(id ?: 0, commentId)
    // endregion

    /**
     * ログインユーザーのUIDを取得します。
     *
     * @return 取得結果は以下の通りです。
     *   - 成功時: ユーザーID
     *   - 失敗時: `""`
     */
    fun getProfileUid(): Single<String> {
        // A membership with no value or no uid maps to an empty string. An error from membership()
        // passes through map unchanged and reaches the subscriber as an error.
        return profileRepo
            .membership()
            .map { it.value?.uid ?: "" }
    }

    /**
     * 対象の投稿データのユーザーIDを取得します。
     *
     * @return 取得結果は以下の通りです。
     *   - 成功時: ユーザーID
     *   - 失敗時: `""`
     */
    fun getUserId(): String {
        // Reads only the repository cache and makes no network call, so a post that is not cached
        // yet gives an empty string. A null id looks up key 0.
        val userId = postRepo
            .cache[id ?: 0]
            ?.userUid

        return userId ?: ""
    }

    /**
     * Takes the post id as a parameter instead of reading id, and the post-report closure passes
     * id or 0.
     */
    fun reportPost(postId: Int, request: PostReportApi.Post.Request) = postUsecase.reportPost(postId, request)

    /**
     * Only the comment id identifies the target, and the post id is not sent with this request.
     */
    fun reportPostComment(commentId: Int, request: PostCommentReportApi.Post.Request) = postUsecase.reportPostComment(commentId, request)

    fun trackEngagementEvent(event: AnalyticsEvent.Engagement) = metapsAnalyticsUsecase.trackEngagementEvent(event)

    /**
     * Logs an AppException with the throwable's toString as reason, then runs defaultErrorHandler.
     * Both report closures send their failures here.
     */
    fun handleError(t: Throwable) {
        fAUsecase.log(LogEvent.AppException(reason = t.toString()))
        defaultErrorHandler(t)
    }
}
