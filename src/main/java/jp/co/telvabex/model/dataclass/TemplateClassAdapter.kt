/*
 * Converts between JSON text and TemplateDataClass with Moshi and Kotlin reflection, so the data
 * class's constructor drives parsing, including the full_name key mapped by its annotation. Each
 * call builds its own Moshi instance; the functions share no state.
 */
package jp.co.telvabex.model.dataclass

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException

class TemplateClassAdapter {

    companion object {

        /** Moshiで JSON文字列から Classに変換します。
         *
         *  @param json JSON文字列
         *  @return Class
         */
        @Throws(IOException::class)
        fun fromJson(json: String): TemplateDataClass? {
            val moshi = Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            // All fields are nullable, so absent keys become null rather than raising errors.
            return moshi.adapter(TemplateDataClass::class.java)
                .fromJson(json)
        }

        /** Moshiで ClassからJSON文字列に変換します。
         *
         *  @param obj 変換対象のClass
         *  @return JSON文字列
         */
        fun toJson(obj: TemplateDataClass): String {
            val moshi = Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            return moshi.adapter(TemplateDataClass::class.java).toJson(obj)
        }
    }
}
