/*
 * Converts UserWithdrawDataClass to and from JSON text with Moshi. The Kotlin reflection adapter
 * matches properties to JSON keys by name and uses the constructor's nullability. Each method
 * builds its own Moshi instance.
 */
package jp.co.telvabex.model.dataclass.mypage

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class UserWithdrawClassAdapter {
    companion object {
        /**
         * Returns null when the text is the JSON literal null, and Moshi throws on malformed JSON.
         */
        fun fromJson(json: String): UserWithdrawDataClass? {
            return Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(UserWithdrawDataClass::class.java)
                .fromJson(json)
        }

        fun toJson(obj: UserWithdrawDataClass): String {
            return Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(UserWithdrawDataClass::class.java)
                .toJson(obj)
        }
    }
}
