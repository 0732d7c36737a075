/*
 * Declares the profile operations: reading the membership entry type, fetching and updating the
 * user's profile, and registering or updating the device token. Every result is delivered as an
 * RxJava Single.
 */
package jp.co.telvabex.usecase

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass
import jp.co.telvabex.repository.webapi.mypage.DeviceTokenApi
import jp.co.telvabex.repository.webapi.mypage.ProfileApi
import jp.co.telvabex.util.Optional

interface ProfileUsecase {
    fun membershipEntry(): Single<Optional<EntryType>>
    fun updateProfile(request: ProfileApi.Put.Request): Single<UserInfoDataClass>
    /**
     * accessToken defaults to null, so callers may omit it.
     */
    fun fetchProfile(accessToken: String? = null): Single<UserInfoDataClass>
    fun registerDeviceToken(request: DeviceTokenApi.Post.Request): Single<DeviceTokenApi.Post.Response>
    fun updateDeviceToken(request: DeviceTokenApi.Put.Request): Single<DeviceTokenApi.Put.Response>
}
