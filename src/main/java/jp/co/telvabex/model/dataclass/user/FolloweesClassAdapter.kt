/*
 * Converts JSON text to and from FolloweesDataClass with Moshi; each method builds its own Moshi
 * and adapter on every call, so no state is shared and calls need no order.
 */
package jp.co.telvabex.model.dataclass.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class FolloweesClassAdapter {
    companion object {
        @Throws(IOException::class)
        fun fromJson(json: String): FolloweesDataClass? {
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter: JsonAdapter<FolloweesDataClass> = moshi.adapter(FolloweesDataClass::class.java)
            // Yields null for a JSON literal null; malformed JSON throws, and unknown keys are
            // skipped.
            return adapter.fromJson(json)
        }

        fun toJson(obj: FolloweesDataClass): String {
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter: JsonAdapter<FolloweesDataClass> = moshi.adapter(FolloweesDataClass::class.java)
            return adapter.toJson(obj)
        }
    }
}
