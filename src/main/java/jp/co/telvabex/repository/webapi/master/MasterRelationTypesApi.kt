/*
 * Declares the GET call for relation-type master data: a fixed endpoint path plus Moshi conversion
 * of its request and response bodies. The caller serializes the empty Request, sends it to path,
 * and decodes the reply with fromJson, reading the list from data.relationTypes. Each converter
 * builds its own Moshi with the reflective Kotlin adapter on every call.
 */
package jp.co.telvabex.repository.webapi.master

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException

import jp.co.telvabex.model.dataclass.generic.MasterTypeDataClass

class MasterRelationTypesApi {

    /**
     * 関係マスタデータGet
     */
    class Get {

        companion object {
            const val path = "/api/v1/masters/area/relation_types"

            /**
             * Request has no properties, so the result is always {}.
             */
            fun toJson(obj: Request): String {
                val moshi =
                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                return moshi.adapter(Request::class.java).toJson(obj)
            }

            @Throws(IOException::class)
            fun fromJson(json: String): Response? {
                val moshi =
                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                val jsonAdapter = moshi.adapter(Response::class.java)
                // Yields null when the body is the JSON literal null; malformed JSON or mismatched
                // types throw an IOException subtype instead.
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
                @Json(name = "relation_types")
                val relationTypes: List<MasterTypeDataClass>?,
            )

        }

    }
}
