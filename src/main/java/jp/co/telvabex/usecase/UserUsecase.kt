/*
 * Declares the user operations available to callers: identity and registration, profiles and
 * follow and favorite lists, follow, block and hide toggles with their list and removal calls,
 * reports, inquiries and account deletion. validateRegistration and genderTypes return plain
 * values at once, while every other method returns an RxJava Single whose work starts on
 * subscription.
 */
package jp.co.telvabex.usecase

import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.model.dataclass.generic.FavoritedUserDataClass
import jp.co.telvabex.model.dataclass.generic.MembershipDataClass
import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass
import jp.co.telvabex.repository.webapi.account_registration.AccountRegistrationApi
import jp.co.telvabex.repository.webapi.inquiry.InquiryApi
import jp.co.telvabex.repository.webapi.mypage.BlocksApi
import jp.co.telvabex.repository.webapi.mypage.HidesApi
import jp.co.telvabex.repository.webapi.user.UserBlockApi
import jp.co.telvabex.repository.webapi.user.UserHideApi
import jp.co.telvabex.repository.webapi.user.UserReportApi
import kotlin.Pair
import kotlin.Unit

/**
 * Toggle methods take only a userId, so the current follow, block or hide state is never passed
 * in; toggleFollow emits a String, while toggleBlock and toggleHide emit their API response types.
 */
interface UserUsecase {

    // ユーザーUID取得
    fun myUid() : Single<String>

    // 仮登録
    fun registerProvisionally(): Single<Unit>

    // 他ユーザーの詳細を取得
    fun fetchUser(userId: String): Single<UserInfoDataClass>

    // ユーザーのフォロー/フォロワー一覧を取得
    fun fetchFollowingUsers(userId: String): Single<List<UserSummaryDataClass>>
    /**
     * The follower and following lists share UserSummaryDataClass with fetchHideList and
     * fetchBlockList, while fetchFavoriteList emits FavoritedUserDataClass instead.
     */
    fun fetchFollowerUsers(userId: String): Single<List<UserSummaryDataClass>>

    // ユーザーのお気に入り一覧を取得
    fun fetchFavoriteList(userId: String): Single<List<FavoritedUserDataClass>>

    // ユーザーのフォロー状態を切り替える
    fun toggleFollow(userId: String): Single<String>

    // 指定ユーザーのブロック実行/解除
    fun toggleBlock(userId: String): Single<UserBlockApi.Put.Response>

    // 指定ユーザーの非表示実行/解除
    fun toggleHide(userId: String): Single<UserHideApi.Put.Response>

    // ユーザーの通報を送信する
    fun reportPostUser(userId: String, request: UserReportApi.Post.Request): Single<UserReportApi.Post.Response>

    // カスタムIDの重複チェック
    fun verifyExistingCustomId(customId: String): Single<Boolean>

    // 登録時の入力項目の値が正しいかを検証
    fun validateRegistration(membership: MembershipDataClass): List<Error>

    // 性別の選択肢一覧を取得
    fun genderTypes(): List<Pair<String, String>>

    // アカウント情報を更新
    fun updateRegistration(request: AccountRegistrationApi.Put.Request): Single<AccountRegistrationApi.Put.Response>

    // ゲストIDを取得
    fun guestId(): Single<String>

    // お問い合わせフォームから送信する時のリクエスト処理
    fun sendInquiryRequest(request: InquiryApi.Post.Request): Single<InquiryApi.Post.Response>

    // ログインユーザーのユーザーデータの削除処理
    fun deleteUser(): Single<Unit>

    // ユーザーの非表示一覧を取得
    fun fetchHideList(): Single<List<UserSummaryDataClass>>

    // ユーザーの非表示解除
    fun deleteHidingUser(userId: String): Single<HidesApi.Delete.Response>

    // ユーザーのブロック一覧を取得
    fun fetchBlockList(): Single<List<UserSummaryDataClass>>

    // ユーザーのブロック解除
    fun deleteBlockingUser(userId: String): Single<BlocksApi.Delete.Response>
}
