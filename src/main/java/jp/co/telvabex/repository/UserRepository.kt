/*
 * Declares the user-related remote operations. Each method names one web API type and returns an
 * RxJava Single, so a subscriber gets exactly one response of that API or one error. The
 * operations fall into groups: relationship lists and the follow, block and hide toggles; removal
 * from the hide and block lists; profile lookup; the registration steps with a custom-id check;
 * and reports, inquiries and withdrawal.
 */
package jp.co.telvabex.repository

import io.reactivex.rxjava3.core.Single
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

interface UserRepository {
    fun fetchFolloweeList(userId: String): Single<UserFolloweesApi.Get.Response>
    fun fetchFollowerList(userId: String): Single<UserFollowersApi.Get.Response>
    fun fetchFavoriteList(userId: String): Single<UserFavoritesApi.Get.Response>
    fun toggleFollow(userId: String): Single<UserFollowApi.Put.Response>
    fun toggleBlock(userId: String): Single<UserBlockApi.Put.Response>
    fun toggleHide(userId: String): Single<UserHideApi.Put.Response>
    /**
     * The hide and block lists take no user id, unlike the followee, follower and favorite lists.
     */
    fun fetchHideList(): Single<HidesApi.Get.Response>
    fun deleteHidingUser(userId: String): Single<HidesApi.Delete.Response>
    fun fetchBlockList(): Single<BlocksApi.Get.Response>
    fun deleteBlockingUser(userId: String): Single<BlocksApi.Delete.Response>
    fun fetchUser(userId: String): Single<UserApi.Get.Response>
    /**
     * Takes no input and returns the pre-registration response.
     */
    fun registerProvisionally(): Single<PreRegistrationApi.Post.Response>
    fun checkCustomIdDuplicates(customId: String): Single<CustomIdDuplicatesApi.Get.Response>
    /**
     * Registration and reporting send typed request bodies rather than only an id.
     */
    fun updateRegistration(request: AccountRegistrationApi.Put.Request): Single<AccountRegistrationApi.Put.Response>
    fun reportPostUser(userId: String, request: UserReportApi.Post.Request): Single<UserReportApi.Post.Response>
    fun sendInquiryRequest(request: InquiryApi.Post.Request): Single<InquiryApi.Post.Response>
    /**
     * Takes no user id and returns the withdraw API's delete response.
     */
    fun deleteUser(): Single<UserWithdrawApi.Delete.Response>
}
