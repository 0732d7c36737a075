/*
 * Converts search data to and from JSON with Moshi and its reflection-based Kotlin adapter.
 * Replies are parsed into Response, and Request is written out as JSON. Each call builds a fresh
 * Moshi instance, so the calls share no state and need no setup.
 */
package jp.co.telvabex.model.dataclass.top

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * 検索データ
 */
class SearchTargetsClassAdapter {
    companion object {
        /**
         * Returns null when the JSON text is the literal null. Malformed JSON, or a wrong value
         * type, makes Moshi throw.
         */
        fun fromJson(json: String): SearchTargetsDataClass.Response? {
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(SearchTargetsDataClass.Response::class.java).fromJson(json)
        }
        /**
         * Null properties such as an absent keyword are left out of the output, because
         * serializeNulls is not enabled.
         */
        fun toJson(obj: SearchTargetsDataClass.Request): String {
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(SearchTargetsDataClass.Request::class.java).toJson(obj)
        }
    }
}
