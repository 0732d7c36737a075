/*
 * Converts between JSON text and CustomIdDuplicatesDataClass with Moshi and Kotlin reflection,
 * turning the data.result flag into a nullable Boolean. Every call builds its own Moshi instance,
 * so the functions share no state and may be called in any order.
 */
package jp.co.telvabex.model.dataclass.account_registration

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException

class CustomIdDuplicatesClassAdapter {

    companion object {

        /** Moshiで JSON文字列から Classに変換します。
         *
         *  @param json JSON文字列
         *  @return Class
         */
        @Throws(IOException::class)
        fun fromJson(json: String): CustomIdDuplicatesDataClass? {
            val moshi = Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            // If data or result is absent the value is null, so null has to be told apart from
            // false.
            return moshi.adapter(CustomIdDuplicatesDataClass::class.java)
                .fromJson(json)
        }

        /** Moshiで ClassからJSON文字列に変換します。
         *
         *  @param obj 変換対象のClass
         *  @return JSON文字列
         */
        fun toJson(obj: CustomIdDuplicatesDataClass): String {
            val moshi = Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            return moshi.adapter(CustomIdDuplicatesDataClass::class.java).toJson(obj)
        }
    }
}
