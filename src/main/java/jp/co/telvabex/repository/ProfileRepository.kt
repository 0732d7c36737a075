/*
 * Declares the contract for the user's membership record, the local launch and agreement flags,
 * and the profile, device-token and info-message web calls. Membership and web calls are RxJava
 * Singles, stored values that may be absent arrive as Optional, and writes emit Unit. The
 * preference flags are plain synchronous getters and setters.
 */
package jp.co.telvabex.repository

import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.model.entity.MembershipEntity
import jp.co.telvabex.repository.webapi.mypage.DeviceTokenApi
import jp.co.telvabex.repository.webapi.mypage.ProfileApi
import jp.co.telvabex.repository.webapi.top.InfoMessagesApi
import jp.co.telvabex.util.Optional
import kotlin.Unit

interface ProfileRepository {
    // Membership
    fun membershipEntry(): Single<Optional<EntryType>>
    fun updateMembershipEntry(entryType: EntryType, nickname: String): Single<Unit>
    fun membership(): Single<Optional<MembershipEntity>>
    /**
     * Takes a uid in addition to entry type and nickname, unlike updateMembershipEntry.
     */
    fun saveMembership(entryType: EntryType, nickname: String, uid: String): Single<Unit>
    fun deleteMembership(): Single<Unit>
    fun guestId(): Single<String>

    // User Preferences
    fun isDoneFirstLaunch(): Boolean
    fun setIsDoneFirstLaunch(isDone: Boolean)
    fun isAgreed(): Boolean
    fun setIsAgreed(agreed: Boolean)

    // Web API
    fun fetchProfile(accessToken: String? = null): Single<ProfileApi.Get.Response>
    fun updateProfile(request: ProfileApi.Put.Request): Single<ProfileApi.Put.Response>
    fun registerDeviceToken(request: DeviceTokenApi.Post.Request): Single<DeviceTokenApi.Post.Response>
    fun updateDeviceToken(request: DeviceTokenApi.Put.Request): Single<DeviceTokenApi.Put.Response>
    fun fetchInfoMessages(): Single<InfoMessagesApi.Get.Response>
}
