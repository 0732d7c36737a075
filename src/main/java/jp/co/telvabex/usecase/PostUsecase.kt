/*
 * Declares the post use-case contract that screens call for posts, comments, stocks and favorites.
 * Network work is returned as RxJava Singles. read and getObservableCache give synchronous and
 * observable access to a post cache keyed by post ID. Validation, the caption length and marker
 * creation are plain synchronous calls with no Single.
 */
package jp.co.telvabex.usecase

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.model.dataclass.generic.FavoritedUserDataClass
import jp.co.telvabex.model.dataclass.generic.PostDataClass
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.presenter.component.generic.AreaMapMarker
import jp.co.telvabex.repository.webapi.post_detail.PostApi
import jp.co.telvabex.repository.webapi.post_detail.PostCommentApi
import jp.co.telvabex.repository.webapi.post_detail.PostCommentFavoriteApi
import jp.co.telvabex.repository.webapi.post_detail.PostCommentReportApi
import jp.co.telvabex.repository.webapi.post_detail.PostReportApi
import jp.co.telvabex.repository.webapi.stocks.StocksApi
import jp.co.telvabex.repository.webapi.top.PostsApi
import jp.co.telvabex.util.Optional

/**
 * Two fetch overloads coexist: one takes a list query and emits PostInfo, and the other takes a
 * single post ID and emits an Optional that may be empty.
 */
interface PostUsecase {
    /**
     * API からデータを取得して、全てのキャッシュを合成する。
     * そして合成したキャッシュをキーとともに読み出す（キーは post を示す integer）
     */
    fun fetch(query: PostsApi.Get.Request): Single<PostInfo>

    /**
     * Usecase 層のインターフェース仕様として、投稿 ID を指定してその投稿を削除する。
     */
    fun deletePost(postId: Int): Single<PostApi.Delete.Response>

    /**
     * id に対するキャッシュの保存状況を check する
     * ない場合 API からデータを取得してキャッシュに保存して属性情報を返す。
     */
    fun fetch(id: Int): Single<Optional<PostModel>>

    /**
     * 非同期な処理がある ( ステータス更新 )
     */
    fun toggleFavorite(postId: Int): Single<Unit>

    /**
     * Stock counterpart of toggleFavorite; it emits Unit only, so the new stock state is not
     * carried in the result.
     */
    fun toggleStock(postId: Int): Single<Unit>

    /**
     * 非同期な処理はない ( cache アクセス )
     * read は投稿 ID を指定して対応する投稿を読み込む。
     */
    fun read(id: Int): PostModel?

    fun getObservableCache(): Observable<Map<Int, PostModel>>

    /**
     * 投稿から地図マーカーを作成
     */
    fun createMarker(post: PostModel, focused: Boolean = false): AreaMapMarker?

    /**
     *  validation 系
     */
    fun validate(post: PostsApi.Post.Request.Data): List<Error>

    /**
     * Emits a list of nullable Ints for the given area IDs, so callers must handle null entries.
     */
    fun inspectNumberOfPost(areaIDs: List<Int>): Single<List<Int?>>

    /**
     * Overload for edit request data, alongside the one for creation data above; both report
     * problems as a list of Error values.
     */
    fun validate(post: PostApi.Put.Request.Data): List<Error>

    /**
     * Returns the caption length limit as a plain Int with no Single, so it can be read directly
     * while text is edited.
     */
    fun maxLengthOfCaption(): Int

    /**
     * 投稿作成
     */
    fun createPost(request: PostsApi.Post.Request): Single<PostsApi.Post.Response>

    /**
     * 投稿編集
     */
    fun updatePost(postId: Int, request: PostApi.Put.Request): Single<PostApi.Put.Response>

    /**
     * ストック一覧を取得
     */
    fun fetchStocks(): Single<StocksApi.Get.Response.Data>

    /**
     * 投稿のいいねユーザー一覧を取得
     */
    fun fetchFavoriteList(postId: Int): Single<List<FavoritedUserDataClass>>

    /**
     * いいねユーザーの表示メッセージを作成
     */
    fun favoringUsersDesc(favoringUsers: PostDataClass.FavoritedData, profileUid: String?): String

    /**
     * コメント一覧を取得
     */
    fun fetchComment(postId: Int): Single<List<PostCommentApi.Get.Response.Data.CommentData>>

    /**
     * コメントを投稿
     */
    fun createComment(postId: Int, request: PostCommentApi.Post.Request): Single<PostCommentApi.Post.Response>

    /**
     * コメントを削除
     */
    fun deleteComment(postId: Int, commentId: Int): Single<PostCommentApi.Delete.Response>

    /**
     * 投稿報告
     */
    fun reportPost(postId: Int, request: PostReportApi.Post.Request): Single<PostReportApi.Post.Response>

    /**
     * コメント報告
     */
    fun reportPostComment(commentId: Int, request: PostCommentReportApi.Post.Request): Single<PostCommentReportApi.Post.Response>

    /**
     * コメントいいね
     */
    fun toggleCommentFavorite(postId: Int, commentId: Int): Single<PostCommentFavoriteApi.Put.Response>
}
