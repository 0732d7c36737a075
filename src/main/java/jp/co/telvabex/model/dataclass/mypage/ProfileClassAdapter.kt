/*
 * Converts between JSON text and ProfileDataClass with Moshi's reflection-based Kotlin support,
 * building a new Moshi instance on every call.
 */
package jp.co.telvabex.model.dataclass.mypage

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class ProfileClassAdapter {
    companion object {
        @Throws(IOException::class)
        fun fromJson(json: String): ProfileDataClass? =
            Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build().adapter(ProfileDataClass::class.java)
                .fromJson(json)

        /**
         * With Moshi's default writer, properties that are null are left out of the output rather
         * than written as null.
         */
        fun toJson(obj: ProfileDataClass): String =
            Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build()
                .adapter(ProfileDataClass::class.java)
                .toJson(obj)
    }
}
