/*
 * Converts PostFavoritesDataClass to and from JSON through a Moshi instance set up with
 * KotlinJsonAdapterFactory.
 */
package jp.co.telvabex.model.dataclass.top

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class PostFavoritesClassAdapter {
    companion object {
        /**
         * Each call rebuilds Moshi and its adapter; the result is null only for a JSON null, and
         * malformed input throws.
         */
        fun fromJson(json: String): PostFavoritesDataClass? {
            return Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build().adapter(PostFavoritesDataClass::class.java)
                .fromJson(json)
        }

        fun toJson(obj: PostFavoritesDataClass): String {
            return Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build().adapter(PostFavoritesDataClass::class.java).toJson(obj)
        }
    }
}
