/*
 * Declares the GET call for user-report type master data: a fixed endpoint path and Moshi
 * conversion of the request and response bodies. The empty Request is serialized with toJson, sent
 * to path, and the reply is decoded by fromJson into Response, whose data.reportTypes holds the
 * list. A new Moshi instance is built inside each converter call.
 */
package jp.co.telvabex.repository.webapi.master

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException

import jp.co.telvabex.model.dataclass.generic.MasterTypeDataClass

class MasterUserReportTypesApi {

    /**
     * 通報関連マスタデータGet
     */
    class Get {

        companion object {
            const val path = "/api/v1/masters/user_report/report_types"

            fun toJson(obj: Request): String {
                val moshi =
                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                // With no properties in Request, this always produces {}.
                return moshi.adapter(Request::class.java).toJson(obj)
            }

            @Throws(IOException::class)
            fun fromJson(json: String): Response? {
                val moshi =
                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                val jsonAdapter = moshi.adapter(Response::class.java)
                // A JSON null body returns null; malformed input throws an IOException subtype
                // rather than returning.
                val model = jsonAdapter.fromJson(json)
                return model
            }
        }

        // ----------------------------------------------------------------------------------------
        // Request
        // ----------------------------------------------------------------------------------------
        class Request


        // ----------------------------------------------------------------------------------------
        // Response
        // ----------------------------------------------------------------------------------------
        data class Response(
            val message: String?,
            val data: Data?,
        ) {
            data class Data(
                @Json(name = "report_types")
                val reportTypes: List<MasterTypeDataClass>?,
            )
        }

    }
}
