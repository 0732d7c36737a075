package jp.co.telvabex.repository

import com.auth0.android.result.Credentials
import io.reactivex.rxjava3.core.Single
import java.util.Date
import jp.co.telvabex.util.Optional

/**
 * A repository interface which implements user authentication resources read(APIs and local DB).
 */
interface AuthRepository {

    /**
     * Login with phone number and OTP password.
     * @param phoneNumber is the phone number of the login destination.
     * @param pincode is the OTP Auth password.
     * @return credentials of the login process.
     */
    fun loginWithPhoneNumber(phoneNumber: String, pincode: String): Single<Credentials>

    /**
     * Refresh process of access token.
     * @return {@link Credentials} of API.
     */
    fun refresh(refreshToken: String): Single<Credentials>

    /**
     * Request an OTP pincode for the given phone number.
     * @param phoneNumber is the phone number of the login destination.
     */
    fun requestPincode(phoneNumber: String): Single<Unit>

    /**
     * Executes a request with access token refresh capability.
     * when access api expired, try to refresh token and then retry the operation.
     * @return Single has response or error of API.
     */
    fun <T : Any> executeOperationWithTokenRefresh(single: Single<T>): Single<T>

    /**
     * Get the token value.
     * @return A single which has the token, if any.
     */
    fun token(): Single<Optional<String>>

    /**
     * These are accessors for stored token state. A caller such as the area repository turns a
     * null access token into NoAccessToken.
     */
    fun tokenExpirationDate(): Date?
    fun refreshToken(): String?
    fun accessToken(): String?
    fun setAccessToken(token: String)
    /**
     * The guest token is kept apart from the access token, with its own setter and getter.
     */
    fun setGuestToken(token: String)
    fun guestToken(): String?
}
