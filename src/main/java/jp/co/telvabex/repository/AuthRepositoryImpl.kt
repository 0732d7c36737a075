/*
 * Implements AuthRepository over HTTP and shared preferences. requestPincode and
 * loginWithPhoneNumber call Auth0's passwordless endpoints, and the private token turns each token
 * response into Credentials while saving the access token, refresh token and expiry.
 * executeOperationWithTokenRefresh retries an operation once, after a refresh, when it fails with
 * HTTP 401 and a refresh token is stored. Stored tokens use the empty string to mean absent, and
 * the getters turn that into null.
 */
package jp.co.telvabex.repository

import com.auth0.android.result.Credentials
import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.rxjava3.core.Single
import java.util.Date
import jp.co.telvabex.error.ApplicationError
import jp.co.telvabex.repository.webapi.HttpClient
import jp.co.telvabex.repository.webapi.HttpError
import jp.co.telvabex.util.Optional
import jp.co.telvabex.util.asOptional

/**
 * Tokens live in the app's prefs; sign-in goes to Auth0's passwordless SMS endpoints.
 */
class AuthRepositoryImpl(
    private val sharedPrefRepo: SharedPreferenceRepository = SharedPreferenceRepositoryImpl()
) : AuthRepository {

    /**
     * Mirrors the token endpoint's JSON. accessToken and expiresIn are non-null, so the Kotlin
     * Moshi adapter throws when either is missing, and that fails the Single.
     */
    private data class TokenResponse(
        @Json(name = "access_token") val accessToken: String,
        @Json(name = "refresh_token") val refreshToken: String?,
        @Json(name = "id_token") val idToken: String?,
        @Json(name = "token_type") val tokenType: String?,
        @Json(name = "expires_in") val expiresIn: Long,
        val scope: String?
    )

    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    /**
     * One adapter serializes every request body as a flat JSON object of strings.
     */
    private val bodyAdapter = moshi.adapter<Map<String, String>>(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
    )

    /**
     * The response body is mapped to Unit, so the caller sees only success or failure.
     */
    override fun requestPincode(phoneNumber: String): Single<Unit> =
        HttpClient.create("$Auth0Domain/passwordless/start").post(
            bodyAdapter.toJson(mapOf("client_id" to Auth0ClientId, "connection" to "sms", "phone_number" to phoneNumber, "send" to "code"))
        ).map { }

    /**
     * Goes through token, so a successful login also stores the tokens. offline_access in the
     * scope requests a refresh token.
     */
    override fun loginWithPhoneNumber(phoneNumber: String, pincode: String): Single<Credentials> = token(
        mapOf(
            "grant_type" to "http://auth0.com/oauth/grant-type/passwordless/otp", "client_id" to Auth0ClientId,
            "username" to phoneNumber, "otp" to pincode, "realm" to "sms", "scope" to "openid offline_access"
        )
    )

    /**
     * Refresh responses may leave out refresh_token; token then keeps the one that was sent.
     */
    override fun refresh(refreshToken: String): Single<Credentials> =
        token(mapOf("grant_type" to "refresh_token", "client_id" to Auth0ClientId, "refresh_token" to refreshToken))

    private fun token(body: Map<String, String>): Single<Credentials> =
        HttpClient.create("$Auth0Domain/oauth/token").post(bodyAdapter.toJson(body)).map {
            // A null parse result becomes ApplicationError.JsonParse, which fails the Single.
            val res = moshi.adapter(TokenResponse::class.java).fromJson(it.data) ?: throw ApplicationError.JsonParse
            // Falls back to the refresh_token in the request body, so a refresh keeps the current
            // token. A login has no such key, so the value stays null there.
            val refreshToken = res.refreshToken ?: body["refresh_token"]
            // Expiry is stored as an absolute time: expires_in 86400 gives now plus 86,400,000 ms.
            // A missing id token becomes empty, and a missing token type becomes Bearer.
            val credentials = Credentials(
                res.idToken.orEmpty(), res.accessToken, res.tokenType ?: "Bearer", refreshToken,
                Date(System.currentTimeMillis() + res.expiresIn * 1000), res.scope
            )
            sharedPrefRepo.accessToken = credentials.accessToken
            // Only a non-null refresh token overwrites the stored one.
            refreshToken?.let { token -> sharedPrefRepo.refreshToken = token }
            sharedPrefRepo.expiresAt = credentials.expiresAt
            credentials
        }

    override fun <T : Any> executeOperationWithTokenRefresh(single: Single<T>): Single<T> =
        single.onErrorResumeNext { error ->
            val refreshToken = refreshToken()
            // Only a 401 response with a stored refresh token triggers one refresh and one
            // resubscription to the original Single. Any other error, a failed refresh or a second
            // failure passes through. The refresh token is read when the error arrives, not when
            // the chain is built.
            if (error is HttpError.Response && error.response.code == 401 && refreshToken != null) {
                refresh(refreshToken).flatMap { single }
            } else {
                Single.error(error)
            }
        }

    /**
     * Prefers the member access token and falls back to the guest token. The result is wrapped
     * with asOptional because an RxJava Single cannot emit null.
     */
    override fun token(): Single<Optional<String>> = Single.fromCallable { (accessToken() ?: guestToken()).asOptional() }

    /**
     * A stored expiry at epoch 0 means unset and is returned as null.
     */
    override fun tokenExpirationDate(): Date? = sharedPrefRepo.expiresAt.takeIf { it.time != 0L }
    override fun refreshToken(): String? = sharedPrefRepo.refreshToken.ifEmpty { null }
    override fun accessToken(): String? = sharedPrefRepo.accessToken.ifEmpty { null }
    override fun setAccessToken(token: String) {
        sharedPrefRepo.accessToken = token
    }

    override fun setGuestToken(token: String) {
        sharedPrefRepo.guestToken = token
    }

    override fun guestToken(): String? = sharedPrefRepo.guestToken.ifEmpty { null }

    companion object {
        const val Auth0Domain = "https://auth0.example"
        const val Auth0ClientId = "loupe-android"
    }
}
