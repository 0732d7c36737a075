/*
 * Refreshes the session with the refresh token stored in the auth repository, and reports expiry
 * from the stored token expiration date.
 */
package jp.co.telvabex.usecase

import io.reactivex.rxjava3.core.Single
import java.util.Date
import jp.co.telvabex.error.ApplicationError
import jp.co.telvabex.repository.AuthRepository
import jp.co.telvabex.repository.AuthRepositoryImpl

class AuthUsecaseImpl(
    private val authRepo: AuthRepository = AuthRepositoryImpl()
) : AuthUsecase {

    override fun refresh(): Single<Unit> {
        val refreshToken = authRepo.refreshToken()
        return when (refreshToken) {
            // With no stored refresh token, the Single fails with ApplicationError.NoRefreshToken
            // and the repository refresh is never called.
            null -> Single.create { emitter ->
                emitter.onError(ApplicationError.NoRefreshToken)
            }
            else -> authRepo
                .refresh(
                    refreshToken = refreshToken,
                )
                .map { }
        }
    }

    override fun isAccessTokenExpired(): Boolean {
        // A missing expiration date counts as not expired; a date exactly equal to now also counts
        // as not expired.
        val tokenExpirationDate = authRepo.tokenExpirationDate() ?: return false
        return (tokenExpirationDate.before(Date()))
    }

}
