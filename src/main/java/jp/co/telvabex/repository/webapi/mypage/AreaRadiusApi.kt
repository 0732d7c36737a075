/*
 * Describes the PUT call that updates an area's name and radius. The path is built per instance
 * from areaId, while the Moshi converters live on the companion. A caller constructs Put with the
 * area ID to get path, serializes a Request wrapping Data, and decodes the reply into Response,
 * whose data.area is the returned area. Each converter creates a fresh Moshi with the reflective
 * Kotlin adapter.
 */
package jp.co.telvabex.repository.webapi.mypage

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException

import jp.co.telvabex.model.dataclass.generic.AreaDataClass

class AreaRadiusApi {

    /**
     * エリアPut
     *
     * @param areaId エリアID
     */
    class Put(val areaId: Int?) {
        /**
         * Interpolated once at construction; a null areaId appears in the path as the text null.
         */
        val path = "/api/v1/areas/$areaId/radiuses"

        companion object {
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
                val model = jsonAdapter.fromJson(json)
                return model
            }
        }

        // ----------------------------------------------------------------------------------------
        // Request
        // ----------------------------------------------------------------------------------------
        class Request (
            val area: Data?
        ) {
            /**
             * Both fields default to null, and Moshi omits null values when writing, so
             * Data(radius = 500) serializes as {"radius":500} inside the area object.
             */
            data class Data (
                val name: String? = null,
                val radius: Int? = null,
            )
        }


        // ----------------------------------------------------------------------------------------
        // Response
        // ----------------------------------------------------------------------------------------
        data class Response(
            val message: String?,
            val data: Data?,
        ) {

            data class Data(
                val area: AreaDataClass?,
            )

        }

    }

}
