/*
 * Converts ToggleCommentFavoriteDataClass to and from JSON with Moshi, the same pattern as the
 * post detail adapter, using reflection via KotlinJsonAdapterFactory.
 */
package jp.co.telvabex.model.dataclass.postDetail

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class ToggleCommentFavoriteClassAdapter {
    companion object {
        /**
         * Malformed JSON throws; JSON null yields null.
         */
        fun fromJson(json: String): ToggleCommentFavoriteDataClass?
                = Moshi.Builder()
                .add(KotlinJsonAdapterFactory()).build()
                .adapter(ToggleCommentFavoriteDataClass::class.java)
                .fromJson(json)

        /**
         * Each call builds its own Moshi instance.
         */
        fun toJson(obj: ToggleCommentFavoriteDataClass): String
                = Moshi.Builder()
                .add(KotlinJsonAdapterFactory()).build()
                .adapter(ToggleCommentFavoriteDataClass::class.java).toJson(obj)
    }
}
