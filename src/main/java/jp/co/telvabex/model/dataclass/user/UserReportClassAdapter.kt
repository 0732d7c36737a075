/*
 * Works asymmetrically: toJson encodes a UserReportDataClass.Request while fromJson decodes a
 * UserReportDataClass.Response, each through a Moshi built per call, so toJson output is not what
 * fromJson is meant to parse.
 */
package jp.co.telvabex.model.dataclass.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class UserReportClassAdapter {
    companion object {
        @Throws(IOException::class)
        fun fromJson(json: String): UserReportDataClass.Response? {
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter: JsonAdapter<UserReportDataClass.Response> = moshi.adapter(
                UserReportDataClass.Response::class.java)
            return adapter.fromJson(json)
        }

        fun toJson(obj: UserReportDataClass.Request): String {
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter: JsonAdapter<UserReportDataClass.Request> = moshi.adapter(
                UserReportDataClass.Request::class.java)
            // reportType is written under the key report_type because of its @Json name, and null
            // properties are omitted, so a Request with both fields null gives {}.
            return adapter.toJson(obj)
        }
    }
}
