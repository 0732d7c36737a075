/*
 * Moshi conversion between JSON text and BlockListDataClass; each call builds its own Moshi with
 * the Kotlin reflection adapter, so calls share no state.
 */
package jp.co.telvabex.model.dataclass.mypage

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class BlockListClassAdapter {
    companion object {
        /**
         * Yields null for a JSON null literal; malformed JSON throws.
         */
        fun fromJson(json: String): BlockListDataClass? {
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(BlockListDataClass::class.java)
                .fromJson(json)
        }

        fun toJson(obj: BlockListDataClass): String {
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(BlockListDataClass::class.java)
                .toJson(obj)
        }
    }
}
