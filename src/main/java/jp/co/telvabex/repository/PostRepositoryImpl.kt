/*
 * Implements the post repository on top of an HTTP client and a shared post cache. Each operation
 * gets a bearer token, calls one REST endpoint and parses the JSON body into the matching API
 * response type. Reads and edits of posts, and the stock list, also write PostModel values into
 * the cache, while comment, report and favorite-list calls only return the parsed response. The
 * two toggle operations change cached values before the request completes and restore saved values
 * when parts of the chain fail. Every result is a lazy Single, and a body that cannot be parsed
 * ends it with JsonParse.
 */
package jp.co.telvabex.repository

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.error.ApplicationError.JsonParse
import jp.co.telvabex.error.ApplicationError.NoAccessToken
import jp.co.telvabex.model.dataclass.generic.PostDataClass
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.repository.cache.PostCache
import jp.co.telvabex.repository.webapi.HttpClient
import jp.co.telvabex.repository.webapi.post_detail.PostApi
import jp.co.telvabex.repository.webapi.post_detail.PostCommentApi
import jp.co.telvabex.repository.webapi.post_detail.PostCommentFavoriteApi
import jp.co.telvabex.repository.webapi.post_detail.PostCommentReportApi
import jp.co.telvabex.repository.webapi.post_detail.PostReportApi
import jp.co.telvabex.repository.webapi.stocks.StocksApi
import jp.co.telvabex.repository.webapi.top.PostFavoritesApi
import jp.co.telvabex.repository.webapi.top.PostStocksApi
import jp.co.telvabex.repository.webapi.top.PostsApi
import okhttp3.Interceptor

/**
 * Every collaborator has a default, so the class can be built with no arguments. The optional
 * interceptor is passed to each HttpClient.create call. The cache is exposed through the
 * interface, so callers read the same instance these methods write.
 */
class PostRepositoryImpl(
    private val authRepo: AuthRepository = AuthRepositoryImpl(),
    private val profileRepo: ProfileRepository = ProfileRepositoryImpl(),
    override val cache: PostCache = PostCache.instance,
    private val interceptor: Interceptor? = null
) : PostRepository {

    /**
     * This is a getter rather than a stored value, so each read calls cache.observable() again
     * instead of keeping one stream.
     */
    override val observableCache: Observable<Map<Int, PostModel>> get() =
        cache.observable()

    /**
     * A null list does nothing. Posts whose converted model has no id are dropped, and the
     * remaining id-to-model pairs go to the cache in a single add call.
     */
    override fun addToCache(list: List<PostDataClass>?) {
        list?.mapNotNull { post ->
            val model = PostModel.from(post)
            model.id?.let { it to model }
        }?.let { cache.add(it) }
    }

    /**
     * This uses the asynchronous token() Single. A token result with a null value throws
     * NoAccessToken inside flatMap, which RxJava delivers as an error, so no request is sent.
     */
    override fun fetchPosts(request: PostsApi.Get.Request): Single<PostsApi.Get.Response> =
        authRepo.token()
            .flatMap { res ->
                val token = res.value ?: throw NoAccessToken
                // Every request carries exactly one header, the bearer authorization built from
                // the token.
                val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
                HttpClient.create("https://service-host.example/api/v1/posts", headers, interceptor = this.interceptor)
                    .get(request.queryParams())
                    .map { res: HttpClient.Response ->
                        PostsApi.Get.fromJson(res.data)?.let { json ->
                            // キャッシュを更新する
                            json.data?.posts?.mapNotNull { post ->
                                val model = PostModel.from(post)
                                // Posts without an id are skipped rather than failing the
                                // response. The cache changes only when the body parses, and the
                                // parsed response is returned unchanged.
                                model.id?.let { it to model }
                            }?.let { cache.add(it) }
                            // レスポンスそのまま返す
                            json
                        } ?: throw JsonParse
                    }
            }

    /**
     * The path comes from PostApi.Get for the id. If the body parses but holds no post, or the
     * post's model has no id, the response is still returned and the cache is left alone.
     */
    override fun fetchPostDetail(postId: Int): Single<PostApi.Get.Response> =
        authRepo.token()
            .flatMap { res ->
                val token = res.value ?: throw NoAccessToken
                val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
                HttpClient.create("https://service-host.example" + PostApi.Get(postId).path, headers, interceptor = this.interceptor)
                    .get()
                    .map { res: HttpClient.Response ->
                        PostApi.Get.fromJson(res.data)?.let { json ->
                            json.data?.post?.let { post ->
                                val model = PostModel.from(post)
                                model.id?.let { id ->
                                    cache.add(id, model)
                                }
                            }
                            json
                        } ?: throw JsonParse
                    }
            }

    /**
     * Unlike the token()-based methods, this reads accessToken() synchronously when subscribed. A
     * null token is thrown inside Single.create, which RxJava turns into an onError with
     * NoAccessToken. The created post is never put into the cache.
     */
    override fun createPost(request: PostsApi.Post.Request): Single<PostsApi.Post.Response> =
        Single.create<String> { emitter ->
            authRepo.accessToken()?.let {
                emitter.onSuccess(it)
            } ?: throw NoAccessToken
        }.flatMap { token ->
            val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
            HttpClient.create("https://service-host.example/api/v1/posts", headers, interceptor = this.interceptor)
                .post(PostsApi.Post.toJson(request))
                .map { res: HttpClient.Response ->
                    PostsApi.Post.fromJson(res.data)?.let { json ->
                        json
                    } ?: throw JsonParse
                }
        }

    /**
     * A parsed body with no post returns without touching the cache. A post whose model has no id
     * throws JsonParse even though the body parsed. A known id replaces the entry through
     * cache.update rather than add.
     */
    override fun updatePost(postId: Int, request: PostApi.Put.Request): Single<PostApi.Put.Response> =
        Single.create<String> { emitter ->
            authRepo.accessToken()?.let {
                emitter.onSuccess(it)
            } ?: throw NoAccessToken
        }.flatMap { token ->
            val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
            HttpClient.create("https://service-host.example" + PostApi.Put(postId).path, headers, interceptor = this.interceptor)
                .put(PostApi.Put.toJson(request))
                .map { res: HttpClient.Response ->
                    PostApi.Put.fromJson(res.data)?.let { json ->
                        json.data?.post?.let { post ->
                            val model = PostModel.from(post)
                            model.id?.let { id ->
                                cache.update(id to model)
                            } ?: throw JsonParse
                        }
                        json
                    } ?: throw JsonParse
                }
        }

    override fun deletePost(postId: Int): Single<PostApi.Delete.Response> =
        Single.create<String> { emitter ->
            authRepo.accessToken()?.let {
                emitter.onSuccess(it)
            } ?: throw NoAccessToken
        }.flatMap { token ->
            val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
            HttpClient.create("https://service-host.example" + PostApi.Delete(postId).path, headers, interceptor = this.interceptor)
                .delete()
                .map { res: HttpClient.Response ->
                    cache.remove(postId)
                    PostApi.Delete.fromJson(res.data) ?: throw JsonParse
                }
        }

    /**
     * Comments are returned as parsed and never cached.
     */
    override fun fetchComment(postId: Int): Single<PostCommentApi.Get.Response> =
        authRepo.token()
            .flatMap { res ->
                val token = res.value ?: throw NoAccessToken
                val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
                HttpClient.create("https://service-host.example" + PostCommentApi.Get(postId).path, headers, interceptor = this.interceptor)
                    .get()
                    .map { res: HttpClient.Response ->
                        PostCommentApi.Get.fromJson(res.data) ?: throw JsonParse
                    }
            }

    override fun deleteComment(
        postId: Int,
        commentId: Int
    ): Single<PostCommentApi.Delete.Response> = Single.create<String> { emitter ->
        authRepo.accessToken()?.let {
            emitter.onSuccess(it)
        } ?: throw NoAccessToken
    }.flatMap { token ->
        val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
        HttpClient.create("https://service-host.example" + PostCommentApi.Delete(postId, commentId).path, headers, interceptor = this.interceptor)
            .delete()
            .map { res: HttpClient.Response ->
                PostCommentApi.Delete.fromJson(res.data) ?: throw JsonParse
            }
    }

    /**
     * No return type is declared; it is inferred from the chain as a Single of
     * PostCommentApi.Post.Response.
     */
    override fun createComment(postId: Int, request: PostCommentApi.Post.Request) =
        Single.create<String> { emitter ->
            authRepo.accessToken()?.let {
                emitter.onSuccess(it)
            } ?: throw NoAccessToken
        }.flatMap { token ->
            val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
            HttpClient.create("https://service-host.example" + PostCommentApi.Post(postId).path, headers, interceptor = this.interceptor)
                .post(PostCommentApi.Post.toJson(request))
                .map { res: HttpClient.Response ->
                    PostCommentApi.Post.fromJson(res.data) ?: throw JsonParse
                }
        }

    override fun toggleCommentFavorite(
        postId: Int,
        commentId: Int
    ): Single<PostCommentFavoriteApi.Put.Response> =
        Single.create<String> { emitter ->
            authRepo.accessToken()?.let {
                emitter.onSuccess(it)
            } ?: throw NoAccessToken
        }.flatMap { token ->
            val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
            // The PUT body is an empty default Request, so the server's response alone tells the
            // new state. No cached value changes here.
            HttpClient.create(
                "https://service-host.example" + PostCommentFavoriteApi.Put(
                    postId,
                    commentId
                ).path, headers, interceptor = this.interceptor
            )
                .put(PostCommentFavoriteApi.Put.toJson(PostCommentFavoriteApi.Put.Request()))
                .map { res: HttpClient.Response ->
                    PostCommentFavoriteApi.Put.fromJson(res.data) ?: throw JsonParse
                }
        }

    override fun reportPost(
        postId: Int,
        request: PostReportApi.Post.Request
    ): Single<PostReportApi.Post.Response> =
        authRepo.token()
            .flatMap { res ->
                val token = res.value ?: throw NoAccessToken
                val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
                HttpClient.create("https://service-host.example" + PostReportApi.Post(postId).path, headers, interceptor = this.interceptor)
                    .post(PostReportApi.Post.toJson(request))
                    .map { res: HttpClient.Response ->
                        PostReportApi.Post.fromJson(res.data) ?: throw JsonParse
                    }
            }

    /**
     * Only commentId forms the path; the post id is not part of this request.
     */
    override fun reportPostComment(
        commentId: Int,
        request: PostCommentReportApi.Post.Request
    ): Single<PostCommentReportApi.Post.Response> =
        authRepo.token()
            .flatMap { res ->
                val token = res.value ?: throw NoAccessToken
                val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
                HttpClient.create(
                    "https://service-host.example" + PostCommentReportApi.Post(commentId).path,
                    headers,
                    interceptor = this.interceptor
                )
                    .post(PostCommentReportApi.Post.toJson(request))
                    .map { res: HttpClient.Response ->
                        PostCommentReportApi.Post.fromJson(res.data) ?: throw JsonParse
                    }
            }

    /**
     * This lists who favorited the post. The result is not cached.
     */
    override fun fetchFavoriteList(postId: Int): Single<PostFavoritesApi.Get.Response> =
        authRepo.token()
            .flatMap { res ->
                val token = res.value ?: throw NoAccessToken
                val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
                HttpClient.create(
                    "https://service-host.example" + PostFavoritesApi.Get(postId).path,
                    headers,
                    interceptor = this.interceptor
                )
                    .get()
                    .map { res: HttpClient.Response ->
                        PostFavoritesApi.Get.fromJson(res.data) ?: throw JsonParse
                    }
            }

    /**
     * The snapshot is taken when the method is called, not when the Single is subscribed. So an
     * error restores the values from call time.
     */
    override fun toggleFavorite(postId: Int): Single<PostFavoritesApi.Put.Response> {
        val current = cache.get()[postId]
        val savedFavorite = current?.favorite
        val savedFavoriteCount = current?.favoriteCount
        val savedFavorited = current?.favorited

        // The membership lookup runs first because the optimistic change depends on its entry
        // type. The cache is changed only after that lookup succeeds.
        return profileRepo.membership()
            .doOnSuccess { membership ->
                if (current != null) {
                    // 楽観的にキャッシュを更新する
                    current.favorite?.let { favorite ->
                        current.favorite = !favorite

                        // For example, favorite true and favoriteCount 5 become favorite false and
                        // 4, while a null count stays null. If favorite itself is null, none of
                        // these fields change, but the object is still re-added to the cache
                        // below.
                        current.favoriteCount = current.favoriteCount?.plus(if (favorite) -1 else 1)

                        current.favorited = current.favorited?.let { favd ->
                            val totalFavCount =
                                maxOf((favd.totalCount ?: 0) + (if (favorite) -1 else 1), 0)
                            // For a member whose entryType equals AUTHED's raw value,
                            // validUsersCount changes; for anyone else, guestUsersCount changes
                            // and the other counter is copied. Each adjusted count is clamped at
                            // zero, so a totalCount of 0 with a removal stays 0 rather than -1.
                            val validUsersCount =
                                if (membership.value?.entryType == EntryType.AUTHED.rawValue) {
                                    maxOf((favd.validUsersCount ?: 0) + (if (favorite) -1 else 1), 0)
                                } else {
                                    current.favorited?.validUsersCount ?: 0
                                }
                            val guestUsersCount =
                                if (membership.value?.entryType != EntryType.AUTHED.rawValue) {
                                    maxOf((favd.guestUsersCount ?: 0) + (if (favorite) -1 else 1), 0)
                                } else {
                                    current.favorited?.guestUsersCount ?: 0
                                }

                            val latestUsers =
                                favd.latestUsers?.toMutableList()?.let { users ->
                                    if (membership.value?.entryType == EntryType.AUTHED.rawValue) {
                                        // Only AUTHED members edit latestUsers. A new favorite
                                        // inserts the member at index 0, and an undo removes every
                                        // entry with the member's uid. Other members get an
                                        // unchanged copy, and a null list stays null.
                                        if (favorite.not()) {
                                            users.add(
                                                0,
                                                PostDataClass.FavoritedData.LatestUser(
                                                    id = membership.value?.uid,
                                                    nickname = membership.value?.nickname
                                                )
                                            )
                                        } else {
                                            users.removeIf { it.id == membership.value?.uid }
                                        }
                                    }
                                    users.toList()
                                }

                            // A new FavoritedData replaces the old one and carries latestUser over
                            // unchanged.
                            PostDataClass.FavoritedData(
                                totalCount = totalFavCount,
                                validUsersCount = validUsersCount,
                                guestUsersCount = guestUsersCount,
                                latestUser = favd.latestUser,
                                latestUsers = latestUsers
                            )
                        }
                    }
                    // Re-adding the mutated object under postId lets cache observers see the
                    // optimistic change.
                    cache.add(postId, current)
                }
            }
            .flatMap {
                // The token is fetched only after the membership step, so a token failure also
                // reaches the restore below.
                authRepo.token()
                    .flatMap { res ->
                        val token = res.value ?: throw NoAccessToken
                        val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
                        HttpClient.create(
                            "https://service-host.example" + PostFavoritesApi.Put(postId).path,
                            headers,
                            interceptor = this.interceptor
                        )
                            .put(PostFavoritesApi.Put.toJson(PostFavoritesApi.Put.Request()))
                    }
            }
            .doOnError {
                // エラー時にキャッシュを再設定する
                if (current != null) {
                    // This restores the snapshot after errors from the membership lookup, the
                    // token or the PUT. The JSON parse in the following map runs after this
                    // doOnError, so a JsonParse failure leaves the optimistic values in place.
                    current.favorite = savedFavorite
                    current.favoriteCount = savedFavoriteCount
                    current.favorited = savedFavorited
                    cache.add(postId, current)
                }
            }
            .map { res: HttpClient.Response ->
                PostFavoritesApi.Put.fromJson(res.data) ?: throw JsonParse
            }
    }

    override fun toggleStock(postId: Int): Single<PostStocksApi.Put.Response> {
        val current = cache.get()[postId]

        val savedStock = current?.stock
        // キャッシュデータが存在する場合、楽観的に値を更新する
        if (current != null) {
            // The change happens at call time, before any subscription. A null stock is treated as
            // true, so it becomes false.
            current.stock = !(current.stock ?: true)
            cache.add(postId, current)
        }

        // Here the restore is attached only to the PUT. So a missing token (NoAccessToken), or a
        // JsonParse from the map after it, leaves the flipped value in the cache.
        return Single.create<String> { emitter ->
            authRepo.accessToken()?.let {
                emitter.onSuccess(it)
            } ?: throw NoAccessToken
        }.flatMap { res ->
            val headers = listOf(HttpClient.bearerAuthorizationHeader(res))
            HttpClient.create(
                "https://service-host.example" + PostStocksApi.Put(postId).path,
                headers,
                interceptor = this.interceptor
            )
                .put(PostStocksApi.Put.toJson(PostStocksApi.Put.Request()))
                .doOnError {
                    // エラー時にキャッシュを再設定する
                    if (current != null) {
                        current.stock = savedStock
                        cache.add(postId, current)
                    }
                }
                .map { res: HttpClient.Response ->
                    PostStocksApi.Put.fromJson(res.data) ?: throw JsonParse
                }
        }
    }

    override fun fetchStocks(): Single<StocksApi.Get.Response> =
        Single.create<String> { emitter ->
            authRepo.accessToken()?.let {
                emitter.onSuccess(it)
            } ?: throw NoAccessToken
        }.flatMap { accessToken ->
            val headers = listOf(
                HttpClient.bearerAuthorizationHeader(accessToken),
            )
            // A stocked entry without a post throws JsonParse and fails the whole response. A post
            // whose model lacks an id is just skipped, and the others are added to the cache
            // together.
            HttpClient.create("https://service-host.example/api/v1/stocks", headers, interceptor = this.interceptor)
                .get()
                .map { res: HttpClient.Response ->
                    StocksApi.Get.fromJson(res.data)?.let { json ->
                        json.data?.stockedPosts?.mapNotNull { post ->
                            val model = PostModel.from(post.post ?: throw JsonParse)
                            model.id?.let { it to model }
                        }?.let { cache.add(it) }
                        json
                    } ?: throw JsonParse
                }
        }

}
