/*
 * Reads and writes UserFavoritesDataClass JSON with a Moshi adapter built per call. The Json
 * annotations on the nested Data fields decide which snake_case keys are used.
 */
package jp.co.telvabex.model.dataclass.top

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException

class UserFavoritesClassAdapter {
    companion object {
        /**
         * A missing key for a nullable field becomes null instead of causing an error.
         */
        @Throws(IOException::class)
        fun fromJson(json: String): UserFavoritesDataClass? =
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                .adapter(UserFavoritesDataClass::class.java).fromJson(json)

        fun toJson(obj: UserFavoritesDataClass): String =
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                .adapter(UserFavoritesDataClass::class.java).toJson(obj)
    }
}
