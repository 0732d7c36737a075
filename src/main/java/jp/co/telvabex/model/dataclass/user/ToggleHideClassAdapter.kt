/*
 * Turns ToggleHideDataClass into JSON and back via Moshi; every call rebuilds Moshi with
 * KotlinJsonAdapterFactory and fetches a fresh adapter, so the methods keep no shared state and
 * may run in any order.
 */
package jp.co.telvabex.model.dataclass.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class ToggleHideClassAdapter {
    companion object {
        @Throws(IOException::class)
        fun fromJson(json: String): ToggleHideDataClass? {
            // Extra JSON keys are skipped, and a missing message key simply leaves message null.
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter: JsonAdapter<ToggleHideDataClass> = moshi.adapter(ToggleHideDataClass::class.java)
            return adapter.fromJson(json)
        }

        fun toJson(obj: ToggleHideDataClass): String {
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter: JsonAdapter<ToggleHideDataClass> = moshi.adapter(
                ToggleHideDataClass::class.java)
            return adapter.toJson(obj)
        }
    }
}
