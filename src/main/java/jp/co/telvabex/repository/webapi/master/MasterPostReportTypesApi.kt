/*
 * Parses the post report type master list for path into Response, with the same shape as the
 * comment report types reply but a different endpoint. Each method call creates its own Moshi
 * instance and no state is kept.
 */
package jp.co.telvabex.repository.webapi.master

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import jp.co.telvabex.model.dataclass.generic.MasterTypeDataClass

class MasterPostReportTypesApi {
    class Get {
        companion object {
            const val path = "/api/v1/masters/post_report/report_types"
            @OptIn(ExperimentalStdlibApi::class)
            @Throws(IOException::class)
            fun fromJson(json: String): Response? {
                // Returns null only for the literal null; a reply without data yields
                // Response(message, null) rather than an exception.
                return Moshi.Builder().add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Response::class.java)
                    .fromJson(json)
            }
            @OptIn(ExperimentalStdlibApi::class)
            fun toJson(obj: Request): String {
                return Moshi.Builder().add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Request::class.java)
                    .toJson(obj)
            }
        }
        class Request
        data class Response(val message: String?,
                            val data: Data?){
            /**
             * The snake_case key report_types maps onto reportTypes.
             */
            data class Data(@Json(name = "report_types") val reportTypes: List<MasterTypeDataClass>?)
        }
    }
}
