/*
 * Writes EditPostDataClass.Request as JSON and reads JSON into EditPostDataClass.Response. Each
 * call builds a fresh reflection-based Moshi instance, so no state is shared.
 */
package jp.co.telvabex.model.dataclass.postDetail

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class EditPostClassAdapter {
    companion object{
        /**
         * Parses a Response, not a Request, so output from toJson cannot be read back here.
         */
        fun fromJson(json: String): EditPostDataClass.Response? {
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter = moshi.adapter(EditPostDataClass.Response::class.java)
            return adapter.fromJson(json)
        }

        fun toJson(obj: EditPostDataClass.Request): String {
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter = moshi.adapter(EditPostDataClass.Request::class.java)
            return adapter.toJson(obj)
        }
    }

}
