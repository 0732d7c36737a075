/*
 * Handles the area registration exchange: toJson serialises the outgoing Request and fromJson
 * parses the incoming Response, so the two functions are not inverses of each other. Each call
 * builds a fresh reflective Moshi instance.
 */
package jp.co.telvabex.model.dataclass.first_launch

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class RegistrationAreaClassAdapter {
    companion object {
        fun fromJson(json: String): RegistrationAreaDataClass.Response? {
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            // Only the Response shape is read here; parsing a Request body instead yields a
            // Response whose nullable message and data are both null.
            val jsonAdapter: JsonAdapter<RegistrationAreaDataClass.Response> = moshi.adapter(RegistrationAreaDataClass.Response::class.java)
            return jsonAdapter.fromJson(json)
        }

        fun toJson(obj: RegistrationAreaDataClass.Request): String {
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val jsonAdapter: JsonAdapter<RegistrationAreaDataClass.Request> = moshi.adapter(RegistrationAreaDataClass.Request::class.java)
            return jsonAdapter.toJson(obj)
        }
    }
}
