/*
 * Converts JSON text to and from FollowersDataClass with Moshi, building a fresh Moshi and adapter
 * inside each method call, so the two methods share no state.
 */
package jp.co.telvabex.model.dataclass.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class FollowersClassAdapter {
    companion object {
        @Throws(IOException::class)
        fun fromJson(json: String): FollowersDataClass? {
            // The factory matches JSON keys to constructor parameters; since every parameter is
            // nullable, a missing key yields null rather than an error.
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter: JsonAdapter<FollowersDataClass> = moshi.adapter(
                FollowersDataClass::class.java)
            return adapter.fromJson(json)
        }

        fun toJson(obj: FollowersDataClass): String {
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter: JsonAdapter<FollowersDataClass> = moshi.adapter(
                FollowersDataClass::class.java)
            return adapter.toJson(obj)
        }
    }
}
