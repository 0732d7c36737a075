/*
 * Moshi conversion between JSON and DeleteBlockUserDataClass, using the same type both ways; a new
 * Moshi with the Kotlin reflection adapter is built per call.
 */
package jp.co.telvabex.model.dataclass.mypage

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class DeleteBlockUserClassAdapter {
    companion object {
        /**
         * Unknown JSON keys are ignored, so only message is read.
         */
        fun fromJson(json: String): DeleteBlockUserDataClass? {
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(DeleteBlockUserDataClass::class.java)
                .fromJson(json)
        }

        fun toJson(obj: DeleteBlockUserDataClass): String {
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(DeleteBlockUserDataClass::class.java)
                .toJson(obj)
        }
    }
}
