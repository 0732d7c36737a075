/*
 * Moshi conversion for area editing: toJson writes an EditAreaDataClass.Request, fromJson reads
 * its Response; each call builds its own Moshi with the Kotlin reflection adapter.
 */
package jp.co.telvabex.model.dataclass.mypage

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class EditAreaClassAdapter {
    companion object {
        /**
         * A JSON null literal gives null; malformed input throws.
         */
        fun fromJson(json: String): EditAreaDataClass.Response? {
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(EditAreaDataClass.Response::class.java)
                .fromJson(json)
        }

        fun toJson(obj: EditAreaDataClass.Request): String {
            return Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(EditAreaDataClass.Request::class.java)
                .toJson(obj)
        }
    }
}
