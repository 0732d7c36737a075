/*
 * Describes the areas web API as three calls, each pairing a path with Moshi conversion between
 * Kotlin objects and JSON. Get and Post share the collection path, while Put builds its path from
 * an area id. Every converter call builds a fresh Moshi, so calls share no adapter state.
 */
package jp.co.telvabex.repository.webapi.top

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.telvabex.model.dataclass.generic.AreaDataClass

class AreasApi {
    class Get {
        /**
         * All fields are nullable, so a body lacking message or data parses with nulls that
         * callers must check.
         */
        data class Response(
            val message: String?,
            val data: Data?
        ) {
            data class Data(
                val areas: List<AreaDataClass>?
            )
        }

        /**
         * Has no properties, so toJson yields an empty JSON object.
         */
        class Request

        companion object {
            const val path = "/api/v1/areas"

            fun toJson(obj: Request):String = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Request::class.java).toJson(obj)

            /**
             * Returns null for a JSON null body; malformed or mistyped input makes Moshi throw.
             */
            fun fromJson(json: String):Response? = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Response::class.java).fromJson(json)
        }
    }

    class Post {
        data class Response(
            val message: String?,
            val data: Data?
        ) {
            data class Data(
                val area: AreaDataClass?
            )
        }

        class Request(
            val area: AreaDataClass?
        )

        companion object {
            const val path = "/api/v1/areas"

            fun toJson(obj: Request):String = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Request::class.java).toJson(obj)

            fun fromJson(json: String):Response? = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Response::class.java).fromJson(json)
        }
    }

    /**
     * The path needs an instance built with the id, while the converters live in the companion and
     * need none.
     */
    class Put (val areaId: Int?) {
        data class Response(
            val message: String?,
            val data: Data?
        ) {
            data class Data(
                val area: AreaDataClass?
            )
        }

        class Request(
            val area: AreaDataClass?
        )


        /**
         * For areaId 12 this gives /api/v1/areas/12; a null id is written as the text null.
         */
        val path = "/api/v1/areas/$areaId"

        companion object {
            fun toJson(obj: Request):String = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Request::class.java).toJson(obj)

            fun fromJson(json: String):Response? = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Response::class.java).fromJson(json)
        }
    }
}
