/*
 * Converts area-radius edits to and from JSON with Moshi. toJson serializes only the outgoing
 * Request, and fromJson parses only the Response. Each call builds its own Moshi with Kotlin
 * reflection support.
 */
package jp.co.telvabex.model.dataclass.mypage

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class EditAreaRadiusClassAdapter {

    companion object{
        fun fromJson(json: String) : EditAreaRadiusDataClass.Response?{
            val moshi = Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter = moshi.adapter(EditAreaRadiusDataClass.Response::class.java)
            // Returns null when the JSON text is the literal null.
            return adapter.fromJson(json)
        }

        fun toJson(obj: EditAreaRadiusDataClass.Request): String{
            val moshi = Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter = moshi.adapter(EditAreaRadiusDataClass.Request::class.java)
            return adapter.toJson(obj)
        }
    }
}
