/*
 * Moshi conversion between JSON and DeleteHideUserDataClass in both directions, building a new
 * Moshi with the Kotlin reflection adapter on each call.
 */
package jp.co.telvabex.model.dataclass.mypage

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class DeleteHideUserClassAdapter {
    companion object {
        fun fromJson(json: String): DeleteHideUserDataClass? {
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(DeleteHideUserDataClass::class.java)
                .fromJson(json)
        }

        /**
         * A null message is omitted, so the output may be an empty object.
         */
        fun toJson(obj: DeleteHideUserDataClass): String {
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(DeleteHideUserDataClass::class.java)
                .toJson(obj)
        }
    }
}
