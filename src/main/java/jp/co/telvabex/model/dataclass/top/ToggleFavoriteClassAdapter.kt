/*
 * Converts ToggleFavoriteDataClass both ways with Moshi and its reflection-based Kotlin adapter.
 * The same type is used for parsing and for writing. Each call builds a new Moshi instance, so
 * neither method depends on the other.
 */
package jp.co.telvabex.model.dataclass.top

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * JSONデータとデータクラスとの相互変換
 */
class ToggleFavoriteClassAdapter {
    companion object {
        /**
         * Returns null for JSON null. Malformed input makes Moshi throw rather than return null.
         */
        fun fromJson(json: String): ToggleFavoriteDataClass? {
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(ToggleFavoriteDataClass::class.java).fromJson(json)
        }
        fun toJson(obj: ToggleFavoriteDataClass): String {
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(ToggleFavoriteDataClass::class.java).toJson(obj)
        }
    }
}
