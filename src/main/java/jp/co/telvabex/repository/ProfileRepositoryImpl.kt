/*
 * Implements ProfileRepository by combining preference flags, a membership table in the local
 * database and authenticated web API calls. The preference getters and setters pass straight
 * through to the shared-preference repository. The membership methods read or rewrite the
 * membership table on a background thread and report the result through a Single, and the reads
 * treat the first row as the current membership. The network methods get a bearer token, build an
 * HttpClient with the optional interceptor and parse the JSON body. A missing token or an
 * unparseable body becomes an ApplicationError. A profile fetch also adds the user's posts to the
 * shared post cache, and device-token registration saves the returned token id.
 */
package jp.co.telvabex.repository

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.error.ApplicationError
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.model.entity.MembershipEntity
import jp.co.telvabex.repository.cache.PostCache
import jp.co.telvabex.repository.localdb.AppDatabase
import jp.co.telvabex.repository.webapi.HttpClient
import jp.co.telvabex.repository.webapi.mypage.DeviceTokenApi
import jp.co.telvabex.repository.webapi.mypage.ProfileApi
import jp.co.telvabex.repository.webapi.top.InfoMessagesApi
import jp.co.telvabex.util.Optional
import jp.co.telvabex.util.asOptional
import okhttp3.Interceptor

/**
 * Each dependency has a default, so the class can be built with no arguments. The interceptor is
 * null by default and is passed to every HttpClient this class creates.
 */
class ProfileRepositoryImpl(
    private val authRepo: AuthRepository = AuthRepositoryImpl(),
    private val sharedPref: SharedPreferenceRepository = SharedPreferenceRepositoryImpl(),
    private val fARepo: FARepository = FARepositoryImpl(),
    private val database: AppDatabase = AppDatabase.build(),
    private val cache: PostCache = PostCache.instance,
    private val interceptor: Interceptor? = null
): ProfileRepository {
    override fun isDoneFirstLaunch(): Boolean = sharedPref.isDoneFirstLaunch()
    override fun setIsDoneFirstLaunch(isDone: Boolean) = sharedPref.setIsDoneFirstLaunch(isDone)

    override fun isAgreed(): Boolean = sharedPref.isAgreed()
    override fun setIsAgreed(agreed: Boolean) = sharedPref.setIsAgreed(agreed)

    /**
     * This method runs on the io scheduler, while the other membership methods start their own
     * Thread. An empty table gives an empty Optional, not an error. Only the first row's entryType
     * is read, and a null value is passed to EntryType.init as an empty string.
     */
    override fun membershipEntry(): Single<Optional<EntryType>> = Single.create<Optional<EntryType>> { emitter ->
        try {
            val list = database.membershipDao().getAll()
            val entryType: EntryType? = when (list.isEmpty()) {
                true -> null
                else -> EntryType.init(list[0].entryType ?: "")
            }
            emitter.onSuccess(entryType.asOptional())
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }.subscribeOn(Schedulers.io())

    override fun guestId(): Single<String> = Single.create<String> { emitter ->
        Thread {
            try {
                // Unlike membership(), this does not handle an empty table: indexing row 0 throws,
                // and the catch turns that into an error on the Single.
                emitter.onSuccess(database.membershipDao().getAll()[0].uid)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }.start()
    }

    override fun membership(): Single<Optional<MembershipEntity>> = Single.create<Optional<MembershipEntity>> { emitter ->
        Thread {
            try {
                // An empty table gives an empty Optional, and any rows after the first are
                // ignored.
                emitter.onSuccess(
                    database.membershipDao().getAll().getOrNull(0).asOptional()
                )
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }.start()
    }

    override fun updateMembershipEntry(entryType: EntryType, nickname: String): Single<Unit> = Single.create<Unit> { emitter ->
        Thread {
            try {
                with(database.membershipDao()) {
                    // The stored row's uid is kept and only the nickname and entry type change.
                    val current = getAll().getOrNull(0)
                    if (current != null) {
                        insert(MembershipEntity(current.uid, nickname, entryType.rawValue))
                    } else {
                        // With no stored membership there is no uid to keep, so the exception is
                        // emitted as an error on the Single.
                        throw IllegalStateException()
                    }
                }
                emitter.onSuccess(Unit)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }.start()
    }

    override fun saveMembership(entryType: EntryType, nickname: String, uid: String): Single<Unit> = Single.create<Unit> { emitter ->
        Thread {
            try {
                // The user id goes to fARepo before the database is touched, so it stays set even
                // if the database work below fails.
                fARepo.setUserId(uid)
                with(database.membershipDao()) {
                    // Every row is cleared first, so the new entity becomes the first row that
                    // membership(), guestId() and membershipEntry() read.
                    getAll().forEach { delete(it) }
                    insert(MembershipEntity(uid, nickname, entryType.rawValue))
                }
                emitter.onSuccess(Unit)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }.start()
    }

    override fun deleteMembership(): Single<Unit> = Single.create<Unit> { emitter ->
        Thread {
            try {
                // Rows are removed one at a time, and an empty table simply succeeds.
                database.membershipDao().let { dao ->
                    dao.getAll().forEach {
                        dao.delete(it)
                    }
                }
                emitter.onSuccess(Unit)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }.start()
    }

    /**
     * A non-null accessToken is used as given. Only a null one makes the method ask authRepo for a
     * token, so fetchProfile(null) behaves like the other network methods.
     */
    override fun fetchProfile(accessToken: String?): Single<ProfileApi.Get.Response> = Single.just(Optional(accessToken)).flatMap {
        when (it.value) {
            null -> authRepo.token()
            else -> Single.just(it)
        }
    }.flatMap {
        val token = when (val value = it.value) {
            // Throwing inside flatMap makes the Single fail with NoAccessToken instead of sending
            // a request without authorization.
            null -> throw ApplicationError.NoAccessToken
            else -> value
        }
        val url = "https://service.example/api/v1/profile"
        val header = HttpClient.bearerAuthorizationHeader(token)
        HttpClient
            .create(
                url = url,
                headers = listOf(header),
                interceptor = interceptor
            )
            .get().map response@{
                // A body that cannot be parsed fails the Single with JsonParse.
                val response = ProfileApi.Get.fromJson(it.data) ?: throw ApplicationError.JsonParse
                val posts = response.data?.user?.posts?.run mapping@{ map {post ->
                    val domained = PostModel.from(post)
                    // A post without an id makes the whole mapping yield null
                    val id = domained.id ?: return@mapping null
                    id to domained
                } }
                // Posts are cached as id-to-model pairs. If the user has no posts, or any post
                // lacks an id, nothing is cached, but the response is still returned.
                if (posts != null) cache.add(posts)
                response
            }
    }

    /**
     * This always uses the token from authRepo, because unlike fetchProfile it takes no token
     * argument.
     */
    override fun updateProfile(request: ProfileApi.Put.Request): Single<ProfileApi.Put.Response> = authRepo.token().flatMap {
        val token = when (val value = it.value) {
            null -> throw ApplicationError.NoAccessToken
            else -> value
        }
        val url = "https://service.example/api/v1/profile"
        val header = HttpClient.bearerAuthorizationHeader(token)
        HttpClient
            .create(
                url = url,
                headers = listOf(header),
                interceptor = interceptor
            )
            .put(ProfileApi.Put.toJson(request)).map {
                ProfileApi.Put.fromJson(it.data) ?: throw ApplicationError.JsonParse
            }
    }

    override fun fetchInfoMessages(): Single<InfoMessagesApi.Get.Response> = authRepo.token().flatMap {
        val token = when (val value = it.value) {
            null -> throw ApplicationError.NoAccessToken
            else -> value
        }
        val url = "https://service.example/api/v1/info_messages"
        val header = HttpClient.bearerAuthorizationHeader(token)
        HttpClient
            .create(
                url = url,
                headers = listOf(header),
                interceptor = interceptor
            )
            .get().map {
                InfoMessagesApi.Get.fromJson(it.data) ?: throw ApplicationError.JsonParse
            }
    }

    override fun registerDeviceToken(request: DeviceTokenApi.Post.Request): Single<DeviceTokenApi.Post.Response> = authRepo.token().flatMap {
        val token = when (val value = it.value) {
            null -> throw ApplicationError.NoAccessToken
            else -> value
        }
        val url = "https://service.example/api/v1/settings/push_notice/device_token"
        val header = HttpClient.bearerAuthorizationHeader(token)
        HttpClient
            .create(
                url = url,
                headers = listOf(header),
                interceptor = interceptor
            )
            .post(DeviceTokenApi.Post.toJson(request)).map {
                val response: DeviceTokenApi.Post.Response = DeviceTokenApi.Post.fromJson(it.data) ?: throw ApplicationError.JsonParse
                // The token id is saved to preferences before the response is returned. A parsed
                // response with no data or tokenId still fails with JsonParse, even though the
                // request itself succeeded.
                sharedPref.setPushNoticeTokenId(response.data?.tokenId ?: throw ApplicationError.JsonParse)
                response
            }
    }

    /**
     * This uses the same endpoint as registerDeviceToken but sends a PUT. The response is only
     * parsed, and nothing is saved.
     */
    override fun updateDeviceToken(request: DeviceTokenApi.Put.Request): Single<DeviceTokenApi.Put.Response> = authRepo.token().flatMap {
        val token = when (val value = it.value) {
            null -> throw ApplicationError.NoAccessToken
            else -> value
        }
        val url = "https://service.example/api/v1/settings/push_notice/device_token"
        val header = HttpClient.bearerAuthorizationHeader(token)
        HttpClient
            .create(
                url = url,
                headers = listOf(header),
                interceptor = interceptor
            )
            .put(DeviceTokenApi.Put.toJson(request)).map {
                DeviceTokenApi.Put.fromJson(it.data) ?: throw ApplicationError.JsonParse
            }
    }
}
