/*
 * Converts guest registration payloads between JSON text and GuestInfoDataClass using Moshi with
 * Kotlin reflection. Each call builds its own Moshi instance, so the two functions share no state
 * and need no call order.
 */
package jp.co.telvabex.model.dataclass.first_launch

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class GuestInfoClassAdapter {
    companion object {
        fun fromJson(json: String): GuestInfoDataClass? {
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val jsonAdapter: JsonAdapter<GuestInfoDataClass> = moshi.adapter(GuestInfoDataClass::class.java)
            // Returns null only for a JSON null literal; malformed or mistyped input throws
            // instead.
            return jsonAdapter.fromJson(json)
        }

        fun toJson(obj: GuestInfoDataClass): String {
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val jsonAdapter: JsonAdapter<GuestInfoDataClass> = moshi.adapter(GuestInfoDataClass::class.java)
            return jsonAdapter.toJson(obj)
        }
    }
}
