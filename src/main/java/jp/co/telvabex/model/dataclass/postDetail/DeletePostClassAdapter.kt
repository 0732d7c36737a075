/*
 * Converts between JSON text and DeletePostDataClass with Moshi's reflection-based Kotlin adapter,
 * building a new Moshi instance on every call; fromJson throws IOException on malformed JSON and
 * returns null for a JSON null.
 */
package jp.co.telvabex.model.dataclass.postDetail

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException

class DeletePostClassAdapter {
    companion object {
        @Throws(IOException::class)
        fun fromJson(json: String): DeletePostDataClass? {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter(DeletePostDataClass::class.java)
            return adapter.fromJson(json)
        }

        fun toJson(obj: DeletePostDataClass): String {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter(DeletePostDataClass::class.java)
            return adapter.toJson(obj)
        }
    }
}
