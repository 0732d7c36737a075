/*
 * Declares the post data contract. Each web call is exposed as an RxJava Single that emits one
 * typed response of its API class, so callers subscribe once per request. Posts are also held in a
 * map keyed by Int, readable either as a current snapshot or as an Observable stream, and filled
 * through addToCache.
 */
package jp.co.telvabex.repository

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.model.dataclass.generic.PostDataClass
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.repository.webapi.post_detail.PostApi
import jp.co.telvabex.repository.webapi.post_detail.PostCommentApi
import jp.co.telvabex.repository.webapi.post_detail.PostCommentFavoriteApi
import jp.co.telvabex.repository.webapi.post_detail.PostCommentReportApi
import jp.co.telvabex.repository.webapi.post_detail.PostReportApi
import jp.co.telvabex.repository.webapi.stocks.StocksApi
import jp.co.telvabex.repository.webapi.top.PostFavoritesApi
import jp.co.telvabex.repository.webapi.top.PostStocksApi
import jp.co.telvabex.repository.webapi.top.PostsApi

interface PostRepository {

    /**
     * Emits whole maps rather than single entries, so each subscriber receives the full keyed set
     * of posts on every emission.
     */
    val observableCache: Observable<Map<Int, PostModel>>
    /**
     * Synchronous read of a map with the same key and value types, for callers that cannot
     * subscribe.
     */
    val cache: Map<Int, PostModel>

    fun fetchPosts(request: PostsApi.Get.Request): Single<PostsApi.Get.Response>
    fun createPost(request: PostsApi.Post.Request): Single<PostsApi.Post.Response>

    fun fetchPostDetail(postId: Int): Single<PostApi.Get.Response>
    fun updatePost(postId: Int, request: PostApi.Put.Request): Single<PostApi.Put.Response>
    fun deletePost(postId: Int): Single<PostApi.Delete.Response>

    fun fetchFavoriteList(postId: Int): Single<PostFavoritesApi.Get.Response>
    fun toggleFavorite(postId: Int): Single<PostFavoritesApi.Put.Response>

    fun reportPost(postId: Int, request: PostReportApi.Post.Request): Single<PostReportApi.Post.Response>
    fun fetchComment(postId: Int): Single<PostCommentApi.Get.Response>
    fun createComment(postId: Int, request: PostCommentApi.Post.Request): Single<PostCommentApi.Post.Response>
    fun deleteComment(postId: Int, commentId: Int): Single<PostCommentApi.Delete.Response>
    fun toggleCommentFavorite(postId: Int, commentId: Int): Single<PostCommentFavoriteApi.Put.Response>
    /**
     * Unlike the other comment calls, this one takes only the comment id and no post id.
     */
    fun reportPostComment(commentId: Int, request: PostCommentReportApi.Post.Request): Single<PostCommentReportApi.Post.Response>

    fun fetchStocks(): Single<StocksApi.Get.Response>
    fun toggleStock(postId: Int): Single<PostStocksApi.Put.Response>

    /**
     * The list parameter is nullable, so callers may pass null as well as an empty list.
     */
    fun addToCache(posts: List<PostDataClass>?)
}
