/*
 * Converts a whole EditProfileDataClass, request and response together, to and from JSON with
 * Moshi, building a fresh reflection-backed Moshi on every call.
 */
package jp.co.telvabex.model.dataclass.mypage

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class EditProfileClassAdapter {
    companion object {
        fun fromJson(json: String) : EditProfileDataClass?{
            val moshi = Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            // Request and response are non-null, so parsing throws when either key is absent or
            // null.
            val adapter = moshi.adapter(EditProfileDataClass::class.java)
            return adapter.fromJson(json)
        }

        fun toJson(obj: EditProfileDataClass): String{
            val moshi = Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter = moshi.adapter(EditProfileDataClass::class.java)
            return adapter.toJson(obj)
        }
    }
}
