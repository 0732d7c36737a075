/*
 * Converts between JSON text and PostStockDataClass with Moshi, mapping keys onto Kotlin
 * constructor parameters by reflection.
 */
package jp.co.telvabex.model.dataclass.stocked

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class PostStockClassAdapter {
    companion object {
        /**
         * Builds a fresh Moshi and adapter on each call, and malformed JSON throws instead of
         * returning null.
         */
        fun fromJson(json: String): PostStockDataClass? {
            return Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build().adapter(PostStockDataClass::class.java)
                .fromJson(json)
        }

        fun toJson(obj: PostStockDataClass): String {
            return Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build().adapter(PostStockDataClass::class.java).toJson(obj)
        }
    }
}
