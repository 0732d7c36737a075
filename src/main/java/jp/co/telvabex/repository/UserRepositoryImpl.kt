/*
 * Implements user account and relationship operations as RxJava Singles. Each one obtains a bearer
 * token, sends one HTTP request through HttpClient with the optional interceptor, and parses the
 * JSON body into the endpoint's Response type. A null parse result fails with JsonParse. Tokens
 * come from three places: accessToken() read inside Single.create, guestToken() for the custom-id
 * check, or the value emitted by authRepo.token(). A few operations also update local state after
 * a successful response: guest token and membership on provisional registration, membership entry
 * on registration update, membership removal on withdrawal, and a post cache on user fetch.
 */
package jp.co.telvabex.repository

import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.error.ApplicationError
import jp.co.telvabex.repository.webapi.HttpClient
import jp.co.telvabex.repository.webapi.account_registration.AccountRegistrationApi
import jp.co.telvabex.repository.webapi.account_registration.CustomIdDuplicatesApi
import jp.co.telvabex.repository.webapi.first_launch.PreRegistrationApi
import jp.co.telvabex.repository.webapi.inquiry.InquiryApi
import jp.co.telvabex.repository.webapi.mypage.BlocksApi
import jp.co.telvabex.repository.webapi.mypage.HidesApi
import jp.co.telvabex.repository.webapi.mypage.UserWithdrawApi
import jp.co.telvabex.repository.webapi.top.UserApi
import jp.co.telvabex.repository.webapi.top.UserFavoritesApi
import jp.co.telvabex.repository.webapi.user.UserBlockApi
import jp.co.telvabex.repository.webapi.user.UserFollowApi
import jp.co.telvabex.repository.webapi.user.UserFolloweesApi
import jp.co.telvabex.repository.webapi.user.UserFollowersApi
import jp.co.telvabex.repository.webapi.user.UserHideApi
import jp.co.telvabex.repository.webapi.user.UserReportApi
import okhttp3.Interceptor

/**
 * The collaborators default to their concrete implementations, so tests can inject fakes. The
 * interceptor defaults to null and is passed to every HttpClient.create call in this class.
 */
class UserRepositoryImpl(
    private val authRepo: AuthRepository = AuthRepositoryImpl(),
    private val profileRepo: ProfileRepository = ProfileRepositoryImpl(),
    private val postRepository: PostRepository = PostRepositoryImpl(),
    private val interceptor: Interceptor? = null
) : UserRepository {

    /**
     * Sends an unauthenticated POST with no body. The response must carry both data.token and
     * data.id, or the Single fails with NotExist. The guest token is stored before the id is
     * checked, so a response with a token but no id still saves the token and then errors.
     */
    override fun registerProvisionally(): Single<PreRegistrationApi.Post.Response> =
        HttpClient.create(
            url = "https://service-api.example/api/v1/pre_registration",
            interceptor = interceptor
        ).post().map {
            // The throw inside map is delivered as the Single's error rather than escaping to the
            // caller. Every fromJson call in this class follows this pattern.
            PreRegistrationApi.Post.fromJson(it.data) ?: throw ApplicationError.JsonParse
        }.flatMap { response ->
            response.data?.token?.let { token ->
                authRepo.setGuestToken(token)
                // The membership is saved as GUEST with the returned id. The trailing map discards
                // the save result and re-emits the original API response, so the caller sees that
                // response only after the save succeeds.
                response.data?.id?.let { id ->
                    profileRepo.saveMembership(EntryType.GUEST, "", id).map { response }
                } ?: throw ApplicationError.NotExist
            } ?: throw ApplicationError.NotExist

        }

    /**
     * Uses the access token to PUT the registration request. On success, the membership entry
     * becomes AUTHED with the request's nickname. If user or nickname is null, an empty nickname
     * is written.
     */
    override fun updateRegistration(
        request: AccountRegistrationApi.Put.Request
    ): Single<AccountRegistrationApi.Put.Response> =
        Single.create<String> { emitter ->
            authRepo.accessToken()?.let {
                // The token is read when the Single is subscribed, not when the method is called,
                // so each subscription uses the current token. If the token is missing, the thrown
                // NoAccessToken is caught by Single.create and emitted as an error.
                emitter.onSuccess(it)
            } ?: throw ApplicationError.NoAccessToken
        }.flatMap { token ->
            val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
            // The request is built inside flatMap, so it exists only after a token has been
            // emitted. A missing token never reaches the network.
            HttpClient.create(
                url = "https://service-api.example/api/v1/registration",
                headers = headers,
                interceptor = interceptor
            )
                .put(AccountRegistrationApi.Put.toJson(request))
                .map {
                    // The membership update below runs only if this parse succeeds. A parse error
                    // leaves the local membership unchanged even though the server accepted the
                    // PUT.
                    AccountRegistrationApi.Put.fromJson(it.data) ?: throw ApplicationError.JsonParse
                }
                .flatMap { response ->
                    profileRepo.updateMembershipEntry(EntryType.AUTHED, request.user?.nickname ?: "")
                        .map { response }
                }
        }

    /**
     * Authenticates with the guest token, not the access token, because it is called during
     * registration. A missing guest token is still reported as NoAccessToken.
     */
    override fun checkCustomIdDuplicates(customId: String): Single<CustomIdDuplicatesApi.Get.Response> =
        Single.create<String> { emitter ->
            authRepo.guestToken()
                ?.let {
                    emitter.onSuccess(it)
                }
                ?: throw ApplicationError.NoAccessToken
        }.flatMap { token ->
            val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
            // The customId is not part of the URL. It is sent as the query parameters produced by
            // CustomIdDuplicatesApi.Get.Request.
            HttpClient.create(
                url = "https://service-api.example/api/v1/check_custom_id_duplicates",
                headers = headers,
                interceptor = interceptor
            ).get(CustomIdDuplicatesApi.Get.Request(customId = customId).queryParams())
                .map {
                    CustomIdDuplicatesApi.Get.fromJson(it.data) ?: throw ApplicationError.JsonParse
                }
        }

    /**
     * Takes its token from the value emitted by authRepo.token(). A null value fails with
     * NoAccessToken. A value that is not a String fails the cast with ClassCastException instead.
     */
    override fun fetchUser(userId: String): Single<UserApi.Get.Response> =
        authRepo.token().flatMap {
            (it.value as String?)?.let { token ->
                val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
                // The URL is the host plus the path that UserApi.Get derives from userId. The
                // other per-user endpoints below build their URLs the same way.
                HttpClient.create(
                    url = "https://service-api.example" + UserApi.Get(userId).path,
                    headers = headers,
                    interceptor = interceptor
                ).get()
                    .map { response ->
                        UserApi.Get.fromJson(response.data) ?: throw ApplicationError.JsonParse
                    }
                    .doOnSuccess { response ->
                        postRepository.addToCache(response.data?.user?.posts)
                    }
            } ?: throw ApplicationError.NoAccessToken
        }

    /**
     * Sends a PUT to the per-user follow path with a default-constructed request body. Which state
     * results is decided by the server's reply, not by this method.
     */
    override fun toggleFollow(userId: String): Single<UserFollowApi.Put.Response> =
        Single.create<String> { emitter ->
            authRepo.accessToken()?.let {
                emitter.onSuccess(it)
            } ?: throw ApplicationError.NoAccessToken
        }.flatMap { token ->
            val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
            // The userId appears only in the path. The body is the same default Request on every
            // call.
            HttpClient.create(
                url = "https://service-api.example" + UserFollowApi.Put(userId).path,
                headers = headers,
                interceptor = interceptor
            ).put(UserFollowApi.Put.toJson(UserFollowApi.Put.Request()))
                .map {
                    UserFollowApi.Put.fromJson(it.data) ?: throw ApplicationError.JsonParse
                }
        }

    /**
     * Follows the same token-emission pattern as fetchUser. Unlike fetchUser, the parsed list is
     * returned without touching the post cache.
     */
    override fun fetchFolloweeList(userId: String): Single<UserFolloweesApi.Get.Response> =
        authRepo.token().flatMap {
            (it.value as String?)?.let { token ->
                val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
                HttpClient.create(
                    url = "https://service-api.example" + UserFolloweesApi.Get(userId).path,
                    headers = headers,
                    interceptor = interceptor
                ).get()
                    .map { response ->
                        UserFolloweesApi.Get.fromJson(response.data) ?: throw ApplicationError.JsonParse
                    }
            } ?: throw ApplicationError.NoAccessToken
        }

    /**
     * Identical in shape to fetchFolloweeList, differing only in the endpoint and the response
     * type.
     */
    override fun fetchFollowerList(userId: String): Single<UserFollowersApi.Get.Response> =
        authRepo.token().flatMap {
            (it.value as String?)?.let { token ->
                val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
                HttpClient.create(
                    url = "https://service-api.example" + UserFollowersApi.Get(userId).path,
                    headers = headers,
                    interceptor = interceptor
                ).get()
                    .map { response ->
                        UserFollowersApi.Get.fromJson(response.data) ?: throw ApplicationError.JsonParse
                    }
            } ?: throw ApplicationError.NoAccessToken
        }

    /**
     * Fetches the block list from a fixed path that takes no user id. The access token identifies
     * whose list is returned.
     */
    override fun fetchBlockList(): Single<BlocksApi.Get.Response> =
        Single.create<String> { emitter ->
            authRepo.accessToken()?.let {
                emitter.onSuccess(it)
            } ?: throw ApplicationError.NoAccessToken
        }.flatMap { token ->
            val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
            HttpClient.create(
                url = "https://service-api.example/api/v1/settings/privacy/blocks",
                headers = headers,
                interceptor = interceptor
            ).get()
                .map {
                    BlocksApi.Get.fromJson(it.data) ?: throw ApplicationError.JsonParse
                }
        }

    /**
     * Sends a DELETE with no body to the path built from userId, then parses the reply into
     * BlocksApi.Delete.Response.
     */
    override fun deleteBlockingUser(
        userId: String
    ): Single<BlocksApi.Delete.Response> =
        Single.create<String> { emitter ->
            authRepo.accessToken()?.let {
                emitter.onSuccess(it)
            } ?: throw ApplicationError.NoAccessToken
        }.flatMap { token ->
            val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
            HttpClient.create(
                url = "https://service-api.example" + BlocksApi.Delete(userId).path,
                headers = headers,
                interceptor = interceptor
            ).delete()
                .map {
                    BlocksApi.Delete.fromJson(it.data) ?: throw ApplicationError.JsonParse
                }
        }

    /**
     * Sends a PUT with a default request body to the per-user block path. This is a separate
     * endpoint from the blocks list used by deleteBlockingUser.
     */
    override fun toggleBlock(userId: String): Single<UserBlockApi.Put.Response> =
        Single.create<String> { emitter ->
            authRepo.accessToken()?.let {
                emitter.onSuccess(it)
            } ?: throw ApplicationError.NoAccessToken
        }.flatMap { token ->
            val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
            HttpClient.create(
                url = "https://service-api.example" + UserBlockApi.Put(userId).path,
                headers = headers,
                interceptor = interceptor
            ).put(UserBlockApi.Put.toJson(UserBlockApi.Put.Request()))
                .map {
                    UserBlockApi.Put.fromJson(it.data) ?: throw ApplicationError.JsonParse
                }
        }

    /**
     * Works like fetchBlockList, but for the hide list.
     */
    override fun fetchHideList(): Single<HidesApi.Get.Response> =
        Single.create<String> { emitter ->
            authRepo.accessToken()?.let {
                emitter.onSuccess(it)
            } ?: throw ApplicationError.NoAccessToken
        }.flatMap { token ->
            val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
            HttpClient.create(
                url = "https://service-api.example/api/v1/settings/privacy/hides",
                headers = headers,
                interceptor = interceptor
            ).get()
                .map {
                    HidesApi.Get.fromJson(it.data) ?: throw ApplicationError.JsonParse
                }
        }

    /**
     * Works like deleteBlockingUser, but targets the hides path built from userId.
     */
    override fun deleteHidingUser(
        userId: String
    ): Single<HidesApi.Delete.Response> =
        Single.create<String> { emitter ->
            authRepo.accessToken()?.let {
                emitter.onSuccess(it)
            } ?: throw ApplicationError.NoAccessToken
        }.flatMap { token ->
            val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
            HttpClient.create(
                url = "https://service-api.example" + HidesApi.Delete(userId).path,
                headers = headers,
                interceptor = interceptor
            ).delete()
                .map {
                    HidesApi.Delete.fromJson(it.data) ?: throw ApplicationError.JsonParse
                }
        }

    /**
     * Sends a PUT with a default request body to the per-user hide path.
     */
    override fun toggleHide(userId: String): Single<UserHideApi.Put.Response> =
        Single.create<String> { emitter ->
            authRepo.accessToken()?.let {
                emitter.onSuccess(it)
            } ?: throw ApplicationError.NoAccessToken
        }.flatMap { token ->
            val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
            HttpClient.create(
                url = "https://service-api.example" + UserHideApi.Put(userId).path,
                headers = headers,
                interceptor = interceptor
            ).put(UserHideApi.Put.toJson(UserHideApi.Put.Request()))
                .map {
                    UserHideApi.Put.fromJson(it.data) ?: throw ApplicationError.JsonParse
                }
        }

    /**
     * Unlike the toggles, this takes its token from authRepo.token() and POSTs the caller's
     * request body to the report path for userId.
     */
    override fun reportPostUser(
        userId: String,
        request: UserReportApi.Post.Request
    ): Single<UserReportApi.Post.Response> =
        authRepo.token().flatMap {
            (it.value as String?)?.let { token ->
                val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
                HttpClient.create(
                    url = "https://service-api.example" + UserReportApi.Post(userId).path,
                    headers = headers,
                    interceptor = interceptor
                ).post(UserReportApi.Post.toJson(request))
                    .map {
                        UserReportApi.Post.fromJson(it.data) ?: throw ApplicationError.JsonParse
                    }
            } ?: throw ApplicationError.NoAccessToken
        }

    /**
     * POSTs the caller's inquiry to a fixed path. It uses the emitted token, so a null token value
     * fails with NoAccessToken before any request is built.
     */
    override fun sendInquiryRequest(
        request: InquiryApi.Post.Request
    ): Single<InquiryApi.Post.Response> =
        authRepo.token().flatMap {
            (it.value as String?)?.let { token ->
                val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
                HttpClient.create(
                    url = "https://service-api.example/api/v1/inquiry",
                    headers = headers,
                    interceptor = interceptor
                ).post(InquiryApi.Post.toJson(request))
                    .map {
                        InquiryApi.Post.fromJson(it.data) ?: throw ApplicationError.JsonParse
                    }
            } ?: throw ApplicationError.NoAccessToken
        }

    /**
     * Sends a DELETE to the withdraw endpoint, then removes the local membership. The removal runs
     * only after the DELETE and the parse both succeed, so any earlier failure keeps the
     * membership.
     */
    override fun deleteUser(): Single<UserWithdrawApi.Delete.Response> =
        Single.create<String> { emitter ->
            authRepo.accessToken()?.let {
                emitter.onSuccess(it)
            } ?: throw ApplicationError.NoAccessToken
        }.flatMap { token ->
            val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
            HttpClient.create(
                url = "https://service-api.example/api/v1/withdraws",
                headers = headers,
                interceptor = interceptor
            ).delete()
                .map {
                    // If the local deletion fails, the Single errors even though the server-side
                    // withdrawal already happened.
                    UserWithdrawApi.Delete.fromJson(it.data) ?: throw ApplicationError.JsonParse
                }
                .flatMap { response ->
                    profileRepo.deleteMembership().map { response }
                }
        }

    /**
     * Works like fetchFolloweeList, but for the favorites path built from userId.
     */
    override fun fetchFavoriteList(userId: String): Single<UserFavoritesApi.Get.Response> =
        authRepo.token().flatMap {
            (it.value as String?)?.let { token ->
                val headers = listOf(HttpClient.bearerAuthorizationHeader(token))
                HttpClient.create(
                    url = "https://service-api.example" + UserFavoritesApi.Get(userId).path,
                    headers = headers,
                    interceptor = interceptor
                ).get()
                    .map { response ->
                        UserFavoritesApi.Get.fromJson(response.data) ?: throw ApplicationError.JsonParse
                    }
            } ?: throw ApplicationError.NoAccessToken
        }
}
