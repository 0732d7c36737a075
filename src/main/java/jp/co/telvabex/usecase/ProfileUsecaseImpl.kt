/*
 * Implements ProfileUsecase on top of a ProfileRepository, taking the user out of the profile
 * responses and passing each request's Single through the auth repository's token-refresh wrapper.
 * membershipEntry is the exception: it returns the repository's Single unchanged. Both
 * repositories have default implementations, so no arguments are needed to construct it.
 */
package jp.co.telvabex.usecase

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.error.UserError
import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass
import jp.co.telvabex.repository.AuthRepository
import jp.co.telvabex.repository.AuthRepositoryImpl
import jp.co.telvabex.repository.ProfileRepository
import jp.co.telvabex.repository.ProfileRepositoryImpl
import jp.co.telvabex.repository.webapi.mypage.DeviceTokenApi
import jp.co.telvabex.repository.webapi.mypage.ProfileApi
import jp.co.telvabex.util.Optional

class ProfileUsecaseImpl(
    private val profileRepo: ProfileRepository = ProfileRepositoryImpl(),
    private val authRepository: AuthRepository = AuthRepositoryImpl()
) : ProfileUsecase {

    /**
     * accessToken is forwarded as given, including null. A response without a user becomes a
     * UserError.NotExist error, and the mapping runs inside the wrapped Single.
     */
    override fun fetchProfile(accessToken: String?): Single<UserInfoDataClass> {
        return profileRepo.fetchProfile(accessToken = accessToken)
            .map{ response ->
                response.data?.user ?: throw UserError.NotExist
            }
            .let(authRepository::executeOperationWithTokenRefresh)
    }

    /**
     * Returns the user from the update response; if that user is absent the Single fails with
     * UserError.NotExist.
     */
    override fun updateProfile(request: ProfileApi.Put.Request): Single<UserInfoDataClass> {
        return profileRepo.updateProfile(request = request)
            .map{ response ->
                response.data?.user ?: throw UserError.NotExist
            }
            .let(authRepository::executeOperationWithTokenRefresh)
    }

    override fun registerDeviceToken(
        request: DeviceTokenApi.Post.Request
    ): Single<DeviceTokenApi.Post.Response> {
        return profileRepo.registerDeviceToken(request)
            .let(authRepository::executeOperationWithTokenRefresh)
    }
    override fun updateDeviceToken(
        request: DeviceTokenApi.Put.Request
    ): Single<DeviceTokenApi.Put.Response> {
        return profileRepo.updateDeviceToken(request)
            .let(authRepository::executeOperationWithTokenRefresh)
    }

    /**
     * Not passed through executeOperationWithTokenRefresh, unlike every other method in this
     * class.
     */
    override fun membershipEntry(): Single<Optional<EntryType>> {
        return profileRepo.membershipEntry()
    }
}
