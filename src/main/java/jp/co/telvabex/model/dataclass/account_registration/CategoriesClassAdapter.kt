/*
 * Converts between JSON text and CategoriesDataClass with Moshi and Kotlin reflection, so the
 * nested Data and its list of CategoryDataClass go through the same reflective adapters. A new
 * Moshi instance is built on every call, so neither function keeps state.
 */
package jp.co.telvabex.model.dataclass.account_registration

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException

class CategoriesClassAdapter {

    companion object {

        /** Moshiで JSON文字列から Classに変換します。
         *
         *  @param json JSON文字列
         *  @return Class
         */
        @Throws(IOException::class)
        fun fromJson(json: String): CategoriesDataClass? {
            val moshi = Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            // Missing message, data or categories keys come back as null, not as empty values.
            return moshi.adapter(CategoriesDataClass::class.java)
                .fromJson(json)
        }

        /** Moshiで ClassからJSON文字列に変換します。
         *
         *  @param obj 変換対象のClass
         *  @return JSON文字列
         */
        fun toJson(obj: CategoriesDataClass): String {
            val moshi = Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            return moshi.adapter(CategoriesDataClass::class.java).toJson(obj)
        }
    }
}
