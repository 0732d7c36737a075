/*
 * Maps JSON for the account withdrawal endpoint, whose Request carries no fields and whose
 * Response holds only a server message. Each conversion builds a fresh Moshi instance with Kotlin
 * reflection support.
 */
package jp.co.telvabex.repository.webapi.mypage

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class UserWithdrawApi {
    class Delete {
        companion object {
            const val path = "/api/v1/withdraws"

            fun fromJson(json: String): Response? {
                val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                // Returns null when the input is the JSON literal null, and throws on malformed
                // text.
                return moshi.adapter(UserWithdrawApi.Delete.Response::class.java).fromJson(json)
            }

            fun toJson(obj: Request): String {
                val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                return moshi.adapter(UserWithdrawApi.Delete.Request::class.java).toJson(obj)
            }
        }

        class Request()
        data class Response(
            val message: String?
        )
    }
}
