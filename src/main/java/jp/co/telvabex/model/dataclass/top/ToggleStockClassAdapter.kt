/*
 * Converts between JSON text and ToggleStockDataClass through Moshi with Kotlin reflection. Each
 * call builds a fresh Moshi instance, so calls share no state.
 */
package jp.co.telvabex.model.dataclass.top

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException

class ToggleStockClassAdapter {
    companion object {
        /**
         * Throws IOException when the JSON is malformed or does not match the class. A bare JSON
         * null literal yields null.
         */
        @Throws(IOException::class)
        fun fromJson(json: String): ToggleStockDataClass? =
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                .adapter(ToggleStockDataClass::class.java).fromJson(json)

        fun toJson(obj: ToggleStockDataClass): String =
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                .adapter(ToggleStockDataClass::class.java).toJson(obj)
    }
}
