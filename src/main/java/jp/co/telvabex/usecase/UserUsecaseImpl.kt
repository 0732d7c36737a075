/*
 * Exposes user, profile and relationship operations as RxJava Singles built on three repositories.
 * Most methods take a repository response, unwrap its payload in map and turn a missing payload
 * into an error. Calls that need authentication are then passed to execWithToken, which hands the
 * whole chain, unwrapping included, to the auth repository. validateRegistration is the one
 * synchronous check and never touches a repository.
 */
package jp.co.telvabex.usecase

import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.constant.ProhibitionIds
import jp.co.telvabex.constant.ProhibitionNames
import jp.co.telvabex.error.UserError
import jp.co.telvabex.model.dataclass.generic.FavoritedUserDataClass
import jp.co.telvabex.model.dataclass.generic.MembershipDataClass
import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass
import jp.co.telvabex.repository.AuthRepository
import jp.co.telvabex.repository.AuthRepositoryImpl
import jp.co.telvabex.repository.ProfileRepository
import jp.co.telvabex.repository.ProfileRepositoryImpl
import jp.co.telvabex.repository.UserRepository
import jp.co.telvabex.repository.UserRepositoryImpl
import jp.co.telvabex.repository.webapi.account_registration.AccountRegistrationApi
import jp.co.telvabex.repository.webapi.inquiry.InquiryApi
import jp.co.telvabex.repository.webapi.mypage.BlocksApi
import jp.co.telvabex.repository.webapi.mypage.HidesApi
import jp.co.telvabex.repository.webapi.user.UserBlockApi
import jp.co.telvabex.repository.webapi.user.UserHideApi
import jp.co.telvabex.repository.webapi.user.UserReportApi
import jp.co.telvabex.util.extension.calcAge

/**
 * Each repository defaults to its concrete implementation, so callers can supply their own
 * instances in place of these.
 */
class UserUsecaseImpl(
    private val userRepo: UserRepository = UserRepositoryImpl(),
    private val profileRepo: ProfileRepository = ProfileRepositoryImpl(),
    private val authRepo: AuthRepository = AuthRepositoryImpl()
): UserUsecase {
    /**
     * Each pair maps a stored gender key to its display label, and the list order is the order the
     * options are shown in.
     */
    override fun genderTypes() = listOf(
        Pair("female", "女性"),
        Pair("male", "男性"),
        Pair("other", "その他"),
        Pair("no_answer", "答えたくない")
    )

    override fun guestId(): Single<String> = profileRepo.guestId()

    /**
     * Unlike the other membership and user calls, this one is not wrapped in execWithToken.
     */
    override fun myUid(): Single<String> = profileRepo.membership()
        .map {
            // A missing membership value and a missing uid both fail the Single with NoUid.
            it.value?.uid ?: throw UserError.Membership.NoUid
        }

    /**
     * The repository response is dropped, so callers learn only whether the call succeeded.
     */
    override fun registerProvisionally(): Single<Unit> =
        userRepo.registerProvisionally().map { Unit }

    override fun deleteUser(): Single<Unit> =
        userRepo.deleteUser().map { Unit }.execWithToken()

    /**
     * If the response has no data or no result, the Single fails with a plain Error rather than
     * returning false.
     */
    override fun verifyExistingCustomId(customId: String): Single<Boolean> =
        userRepo.checkCustomIdDuplicates(customId)
            .map { it.data?.result ?: throw Error() }

    /**
     * The map runs inside the chain given to execWithToken, so a missing user error also goes
     * through the token-refresh wrapper.
     */
    override fun fetchUser(userId: String): Single<UserInfoDataClass> =
        userRepo.fetchUser(userId)
            .map { it.data?.user ?: throw Error() }.execWithToken()

    override fun toggleFollow(userId: String): Single<String> =
        userRepo.toggleFollow(userId).map { it.message ?: throw Error() }.execWithToken()

    override fun updateRegistration(request: AccountRegistrationApi.Put.Request): Single<AccountRegistrationApi.Put.Response> =
        userRepo.updateRegistration(request).execWithToken()

    /**
     * The when returns only the first failing check, so the list holds zero or one error, and the
     * order of the checks sets which one is reported. For example, an empty birthday together with
     * a 40-character nickname yields only BirthDayEmpty.
     */
    override fun validateRegistration(membership: MembershipDataClass): List<Error> {
        // matches() must cover the whole id: one letter or digit, then 3 to 9 letters, digits or
        // underscores, for 4 to 10 characters in all. "ab_1" passes and "a-bc" fails.
        val idPattern = "^[a-zA-Z0-9][a-zA-Z0-9_]{3,9}"

        // Null fields become empty strings, so they are reported by the Empty checks.
        val birthday = membership.birthday.orEmpty()
        val nickname = membership.nickname.orEmpty()
        val id = membership.customId.orEmpty()

        return listOfNotNull(
            when {
                birthday.isEmpty() -> UserError.ValidateRegistration.BirthDayEmpty
                birthday.calcAge() < 18 -> UserError.ValidateRegistration.IsNotAdult
                nickname.isEmpty() -> UserError.ValidateRegistration.NicknameEmpty
                nickname.length > 30 -> UserError.ValidateRegistration.OverNicknameCharacters
                // The lowercased nickname is looked up, so the check does not depend on the case
                // the user typed.
                ProhibitionNames.contains(nickname.lowercase()) -> UserError.ValidateRegistration.ProhibitionNames
                id.isEmpty() -> UserError.ValidateRegistration.CustomIdEmpty
                // The length checks come before the regex, so "abcdefghijk" (11 characters) gets
                // OverCustomIdCharacters and not CharacterTypeRestriction.
                id.length > 10 -> UserError.ValidateRegistration.OverCustomIdCharacters
                id.length < 4 -> UserError.ValidateRegistration.UnderCustomIdCharacters
                // This runs before the regex, so "_abc" is reported as FirstCharacterLimit even
                // though the regex would also reject it.
                id.take(1) == "_" -> UserError.ValidateRegistration.FirstCharacterLimit
                !Regex(idPattern).matches(id) -> UserError.ValidateRegistration.CharacterTypeRestriction
                ProhibitionIds.contains(id.lowercase()) -> UserError.ValidateRegistration.ProhibitionIds
                else -> null
            }
        )
    }

    /**
     * A missing data object and a missing list both fail with NotExist, not with an empty list.
     */
    override fun fetchFavoriteList(userId: String): Single<List<FavoritedUserDataClass>> =
        userRepo.fetchFavoriteList(userId)
            .map { it.data?.favoritedUsers ?: throw UserError.NotExist }.execWithToken()

    override fun fetchFollowingUsers(userId: String): Single<List<UserSummaryDataClass>> =
        userRepo.fetchFolloweeList(userId)
            .map { it.data?.followees ?: throw UserError.NotExist }.execWithToken()

    override fun fetchFollowerUsers(userId: String): Single<List<UserSummaryDataClass>> =
        userRepo.fetchFollowerList(userId)
            .map { it.data?.followers ?: throw UserError.NotExist }.execWithToken()

    override fun fetchBlockList(): Single<List<UserSummaryDataClass>> =
        userRepo.fetchBlockList()
            .map { it.data?.blockingUsers ?: throw UserError.NotExist }.execWithToken()

    /**
     * The raw API response is passed through without unwrapping, as it is for the toggle, report
     * and inquiry calls below.
     */
    override fun deleteBlockingUser(userId: String): Single<BlocksApi.Delete.Response> =
        userRepo.deleteBlockingUser(userId).execWithToken()

    override fun toggleBlock(userId: String): Single<UserBlockApi.Put.Response> =
        userRepo.toggleBlock(userId).execWithToken()

    override fun fetchHideList(): Single<List<UserSummaryDataClass>> =
        userRepo.fetchHideList()
            .map { it.data?.hidingUsers ?: throw UserError.NotExist }.execWithToken()

    override fun deleteHidingUser(userId: String): Single<HidesApi.Delete.Response> =
        userRepo.deleteHidingUser(userId).execWithToken()

    override fun toggleHide(userId: String): Single<UserHideApi.Put.Response> =
        userRepo.toggleHide(userId).execWithToken()

    override fun reportPostUser(
        userId: String,
        request: UserReportApi.Post.Request
    ): Single<UserReportApi.Post.Response> =
        userRepo.reportPostUser(userId, request).execWithToken()

    override fun sendInquiryRequest(request: InquiryApi.Post.Request): Single<InquiryApi.Post.Response> =
        userRepo.sendInquiryRequest(request).execWithToken()

    // Runs the operation through the auth repository so an expired token is refreshed
    private fun <T : Any> Single<T>.execWithToken(): Single<T> =
        authRepo.executeOperationWithTokenRefresh(this)
}
