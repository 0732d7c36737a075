/*
 * Parses and writes UserDataClass JSON through a reflection-based Moshi adapter that is built anew
 * on each call.
 */
package jp.co.telvabex.model.dataclass.top

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException

class UserClassAdapter {
    companion object {
        @Throws(IOException::class)
        fun fromJson(json: String): UserDataClass? =
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                .adapter(UserDataClass::class.java).fromJson(json)

        /**
         * Properties that are null are left out of the output, because Moshi skips nulls by
         * default.
         */
        fun toJson(obj: UserDataClass): String =
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                .adapter(UserDataClass::class.java).toJson(obj)
    }
}
