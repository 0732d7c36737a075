/*
 * Converts MembershipDataClass to and from JSON text with Moshi and Kotlin reflection; each call
 * builds its own Moshi and adapter, so calls share no state.
 */
package jp.co.telvabex.model.dataclass.generic

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class MembershipClassAdapter {
    companion object {

        /**
         * Returns null for a JSON null; malformed JSON throws from Moshi.
         */
        fun fromJson(json: String): MembershipDataClass? {

            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

            val jsonAdapter = moshi.adapter(MembershipDataClass::class.java)

            // JSON to Object
            return jsonAdapter.fromJson(json)
        }

        fun toJson(obj: MembershipDataClass): String {

            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

            val jsonAdapter = moshi.adapter(MembershipDataClass::class.java)

            // Object to JSON
            return jsonAdapter.toJson(obj)
        }
    }
}
