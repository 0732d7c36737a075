/*
 * Contract for refreshing the session and checking access-token expiry.
 */
package jp.co.telvabex.usecase

import io.reactivex.rxjava3.core.Single

interface AuthUsecase {

    fun refresh(): Single<Unit>

    fun isAccessTokenExpired(): Boolean

}
