/*
 * Describes the PUT registration call: toJson serializes a Request wrapping one user record, and
 * fromJson reads the reply into a message-only Response. Each call builds its own Moshi with the
 * Kotlin reflection adapter, sharing no state.
 */
package jp.co.telvabex.repository.webapi.account_registration

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/*
アカウントバインドのためです。
 */
class AccountRegistrationApi {

    class Put {
        companion object {
            const val path: String = "/api/v1/registration"

            fun toJson(obj: Request): String = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(Request::class.java)
                .toJson(obj)

            fun fromJson(json: String): Response? = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(Response::class.java)
                .fromJson(json)
        }

        data class Request(
            val user: MembershipData?
        ) {
            /**
             * guestId and customId go out as guest_id and custom_id; every field defaults to null,
             * so a record can set just the values it has.
             */
            data class MembershipData(
                @Json(name = "guest_id") val guestId: String? = null,
                val nickname: String? = null,
                @Json(name = "custom_id") val customId: String? = null,
                val sex: String? = null,
                val birthday: String? = null,
            )
        }

        // レンポンスボディの受け取り用
        data class Response(val message: String?)
    }
}
