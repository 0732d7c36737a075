/*
 * Turns post repository calls into what callers use: it maps API responses into PostModel values,
 * counts and lists, checks post drafts before sending, builds the text that names favoring users,
 * and picks the pin image for a post's map marker. Each repository call that returns a Single is
 * mapped first and then passed to authRepo.executeOperationWithTokenRefresh, so the token-refresh
 * wrapper receives the already-mapped Single. read and getObservableCache make no request and
 * expose postRepo's cache directly. Beyond the two repositories, no state is held.
 */
package jp.co.telvabex.usecase

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.enumclass.MemberType
import jp.co.telvabex.enumclass.focusedMasterPinResourceId
import jp.co.telvabex.enumclass.focusedPickupPinResourceId
import jp.co.telvabex.enumclass.focusedPinResourceId
import jp.co.telvabex.enumclass.normalMasterPinResourceId
import jp.co.telvabex.enumclass.normalPickupPinResourceId
import jp.co.telvabex.enumclass.normalPinResourceId
import jp.co.telvabex.error.PostError
import jp.co.telvabex.model.dataclass.generic.FavoritedUserDataClass
import jp.co.telvabex.model.dataclass.generic.PostDataClass
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.presenter.component.generic.AreaMapMarker
import jp.co.telvabex.presenter.page.screen.AreaMapMarkerImpl
import jp.co.telvabex.repository.AuthRepository
import jp.co.telvabex.repository.AuthRepositoryImpl
import jp.co.telvabex.repository.PostRepository
import jp.co.telvabex.repository.PostRepositoryImpl
import jp.co.telvabex.repository.webapi.post_detail.PostApi
import jp.co.telvabex.repository.webapi.post_detail.PostCommentApi
import jp.co.telvabex.repository.webapi.post_detail.PostCommentFavoriteApi
import jp.co.telvabex.repository.webapi.post_detail.PostCommentReportApi
import jp.co.telvabex.repository.webapi.post_detail.PostReportApi
import jp.co.telvabex.repository.webapi.stocks.StocksApi
import jp.co.telvabex.repository.webapi.top.PostFavoritesApi
import jp.co.telvabex.repository.webapi.top.PostStocksApi
import jp.co.telvabex.repository.webapi.top.PostsApi
import jp.co.telvabex.util.Optional
import jp.co.telvabex.util.asOptional

/**
 * Both repositories have default implementations, so callers may construct this with no arguments
 * while tests can pass their own.
 */
class PostUsecaseImpl(
    private val postRepo: PostRepository = PostRepositoryImpl(),
    private val authRepo: AuthRepository = AuthRepositoryImpl()
) : PostUsecase {

    /**
     * A missing data block does not fail the Single here: totalCount, categoryCounts and posts
     * simply come back null, unlike fetchStocks or fetchComment, which throw PostError.NotExist.
     */
    override fun fetch(query: PostsApi.Get.Request): Single<PostInfo> {

        return postRepo.fetchPosts(query).map { response ->
            PostInfo(
                totalCount = response.data?.totalCount,
                categoryCounts = response.data?.categoryCounts,
                posts = response.data?.posts?.map { PostModel.from(it) }
            )
        }.let { authRepo.executeOperationWithTokenRefresh(it) }
    }

    /**
     * Synchronous lookup in the repository cache; null when the post is not cached.
     */
    override fun read(id: Int): PostModel? = postRepo.cache[id]
    /**
     * Wrapped in Optional because an RxJava Single cannot emit null, so a response without data or
     * post emits an empty Optional instead of failing.
     */
    override fun fetch(id: Int): Single<Optional<PostModel>> {
        return postRepo.fetchPostDetail(id).map { response ->
            response.data?.post?.let { PostModel.from(it) }.asOptional()
        }.let { authRepo.executeOperationWithTokenRefresh(it) }
    }

    /**
     * Sends one list request per area, with the area ID set, every other filter null and the last
     * argument 0, and keeps only each response's total count, in the same order as areaIDs.
     */
    override fun inspectNumberOfPost(areaIDs: List<Int>): Single<List<Int?>> {
        // 各エリアのレスポンスからは総件数のみを使う
        val singleArray = areaIDs.mapIndexed { _, areaId ->
            postRepo.fetchPosts(
                PostsApi.Get.Request(areaId, null, null, null, null, null, null, null, null, null, 0)
            )
        }
        // zip waits for every request and fails if any one fails; in RxJava 3 an empty areaIDs
        // list makes it signal NoSuchElementException rather than emit an empty list.
        return Single.zip(singleArray) {
            // The zipper receives untyped results, hence the cast; a result of another type, or a
            // response without data, gives null at that position.
            it.mapIndexed { _, response ->
                (response as? PostsApi.Get.Response)?.data?.totalCount
            }
        }.let { authRepo.executeOperationWithTokenRefresh(it) }
    }

    override fun getObservableCache(): Observable<Map<Int, PostModel>> = postRepo.observableCache

    /**
     * All failed checks are collected, not just the first: images null and caption "" gives
     * [NoImage, CaptionEmpty]. An empty list means the draft passes.
     */
    override fun validate(post: PostsApi.Post.Request.Data): List<Error> = listOf(
        if (post.images?.getOrNull(0) == null)   PostError.ValidateCreation.NoImage     else null,
        if ((post.caption ?: "") == "")          PostError.ValidateCreation.CaptionEmpty else null,
        if (post.categories == null)             PostError.ValidateCreation.CategoryEmpty else null
    ).filterNotNull()

    /**
     * Same three checks as for a new post, applied to the update payload.
     */
    override fun validate(post: PostApi.Put.Request.Data): List<Error> = listOf(
        if (post.images?.getOrNull(0) == null)   PostError.ValidateCreation.NoImage     else null,
        if ((post.caption ?: "") == "")          PostError.ValidateCreation.CaptionEmpty else null,
        if (post.categories == null)             PostError.ValidateCreation.CategoryEmpty else null
    ).filterNotNull()
    override fun createPost(request: PostsApi.Post.Request): Single<PostsApi.Post.Response> {
        return postRepo.createPost(request).let { authRepo.executeOperationWithTokenRefresh(it) }
    }
    override fun deletePost(postId: Int): Single<PostApi.Delete.Response> {
        return postRepo.deletePost(postId).let { authRepo.executeOperationWithTokenRefresh(it)}
    }
    /**
     * Builds the label naming users who favorited a post, with "、" as separator and "他" marking
     * further users. With 0 users it is empty, and with 1 it is that nickname. With 2 or more it
     * shows the first two names only when the first user's id equals profileUid, otherwise the
     * first name plus "他".
     */
    override fun favoringUsersDesc(favoringUsers: PostDataClass.FavoritedData, profileUid: String?): String {
        return when (favoringUsers.latestUsers?.size) {
            0 -> {
                ""
            }
            1 -> {
                favoringUsers.latestUsers[0].nickname ?: ""
            }
            2 -> {
                val firstUser = favoringUsers.latestUsers[0]
                val secondUser = favoringUsers.latestUsers[1]
                // Example: users [A, B] where A.id == profileUid gives "A、B"; if A is someone else
                // it gives "A、他".
                if (firstUser.id == profileUid) {
                    "" + firstUser.nickname + "、" + secondUser.nickname
                } else {
                    "" + firstUser.nickname + "、他"
                }
            }
            // 3人以上（または一覧なし）の場合
            else -> {
                val firstUser = favoringUsers.latestUsers?.get(0)
                val secondUser = favoringUsers.latestUsers?.get(1)
                // Example: users [A, B, C] with A.id == profileUid gives "A、B、他"; otherwise "A、他".
                if (firstUser?.id == profileUid) {
                    "" + firstUser?.nickname + "、" +
                            secondUser?.nickname + "、他"
                } else {
                    "" + firstUser?.nickname + "、他"
                }
            }
        }
    }
    /**
     * Fixed limit of 150 characters, not read from the server.
     */
    override fun maxLengthOfCaption(): Int = 150
    /**
     * The toggle response body is dropped; callers only learn success or failure.
     */
    override fun toggleFavorite(postId: Int): Single<Unit> {
        return postRepo.toggleFavorite(postId).map { Unit }.let{ authRepo.executeOperationWithTokenRefresh(it)}
    }
    override fun toggleStock(postId: Int): Single<Unit> {
        return postRepo.toggleStock(postId).map { Unit }.let{ authRepo.executeOperationWithTokenRefresh(it)}
    }
    /**
     * A response without data becomes a PostError.NotExist error emitted by the Single.
     */
    override fun fetchStocks(): Single<StocksApi.Get.Response.Data> {
        return postRepo.fetchStocks().map {
            it.data ?:  throw PostError.NotExist
        }.let{ authRepo.executeOperationWithTokenRefresh(it)}
    }
    override fun updatePost(postId: Int, request: PostApi.Put.Request): Single<PostApi.Put.Response> {
        return postRepo.updatePost(postId, request).let{authRepo.executeOperationWithTokenRefresh(it)}
    }
    override fun fetchComment(postId: Int): Single<List<PostCommentApi.Get.Response.Data.CommentData>> {
        return postRepo.fetchComment(postId).map {
            it.data?.postComments ?: throw PostError.NotExist
        }.let{authRepo.executeOperationWithTokenRefresh(it)}
    }
    override fun deleteComment(postId: Int, commentId: Int): Single<PostCommentApi.Delete.Response> {
        return postRepo.deleteComment(postId = postId, commentId = commentId).let{authRepo.executeOperationWithTokenRefresh(it)}
    }
    override fun createComment(postId: Int, request: PostCommentApi.Post.Request): Single<PostCommentApi.Post.Response> {
        return postRepo.createComment(postId = postId, request = request).let{authRepo.executeOperationWithTokenRefresh(it)}
    }
    override fun toggleCommentFavorite(postId: Int, commentId: Int): Single<PostCommentFavoriteApi.Put.Response> {
        return postRepo.toggleCommentFavorite(postId = postId, commentId = commentId).let{authRepo.executeOperationWithTokenRefresh(it)}
    }
    /**
     * Returns null when the post lacks an id, coordinates or any category. Only the first category
     * chooses the pin artwork.
     */
    override fun createMarker(post: PostModel, focused: Boolean): AreaMapMarker? {
        val id = post.id ?: return null
        val latitude = post.latitude ?: return null
        val longitude = post.longitude ?: return null
        val categoryType = post.categories?.firstOrNull() ?: return null
        val itPickupPost = post.isPickup ?: false
        val isMaster = post.userMemberType == MemberType.SPECIALIST

        // Order matters: pickup outranks specialist, and focus selects the focused variant. A
        // focused pickup post by a specialist gets focusedPickupPinResourceId; an unfocused post
        // by a specialist that is not a pickup gets normalMasterPinResourceId.
        val resId = when {
            focused && itPickupPost -> categoryType.focusedPickupPinResourceId()
            focused && isMaster -> categoryType.focusedMasterPinResourceId()
            focused -> categoryType.focusedPinResourceId()
            itPickupPost -> categoryType.normalPickupPinResourceId()
            isMaster -> categoryType.normalMasterPinResourceId()
            else -> categoryType.normalPinResourceId()
        }
        // The last argument is true for pickup posts and for posts by specialists.
        return AreaMapMarkerImpl(id, latitude, longitude, resId, (itPickupPost || isMaster))
    }

    override fun reportPost(
        postId: Int,
        request: PostReportApi.Post.Request
    ): Single<PostReportApi.Post.Response> {
        // The method reference passes the Single to the same token-refresh wrapper used elsewhere
        // in this class.
        return postRepo.reportPost(postId, request)
            .let(authRepo::executeOperationWithTokenRefresh)
    }

    override fun reportPostComment(
        commentId: Int,
        request: PostCommentReportApi.Post.Request
    ): Single<PostCommentReportApi.Post.Response> {
        return postRepo.reportPostComment(commentId, request)
            .let(authRepo::executeOperationWithTokenRefresh)
    }

    /**
     * A response without favoritedUsers becomes a PostError.NotExist error.
     */
    override fun fetchFavoriteList(postId: Int): Single<List<FavoritedUserDataClass>> {
        return postRepo.fetchFavoriteList(postId).map {
            it.data?.favoritedUsers ?: throw PostError.NotExist
        }.let { authRepo.executeOperationWithTokenRefresh(it) }

    }

}
