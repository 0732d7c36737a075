/*
 * Groups the blocked-user calls under privacy settings: a GET that lists blocked users and a
 * DELETE that unblocks one user by ID. Get uses a constant path, while Delete builds its path from
 * userId when constructed. Each nested class pairs its path with companion converters that build a
 * fresh Moshi with the reflective Kotlin adapter, turning its Request into JSON and a reply body
 * into its Response.
 */
package jp.co.telvabex.repository.webapi.mypage

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException

import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass

import kotlin.collections.toList

class BlocksApi {

    /**
     * ブロックユーザーリストGet
     */
    class Get {

        companion object {
            const val path = "/api/v1/settings/privacy/blocks"

            /**
             * Request has no fields, so this returns {}.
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
                // Returns null for a JSON null body and throws an IOException subtype for
                // malformed input.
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
                @Json(name = "blocking_users")
                val blockingUsers: List<UserSummaryDataClass>?,
            )

        }

    }


    /**
     * ブロックユーザー削除Delete
     */
    class Delete(val userId: String?) {
        /**
         * Formed once per instance; userId is inserted verbatim with no encoding, and a null ID
         * becomes the text null.
         */
        val path = "/api/v1/settings/privacy/blocks/$userId"

        /**
         * Same converters as in Get, but bound to this class's own Request and Response types,
         * whose Response holds only message.
         */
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
        class Request {

            /**
             * Always returns an empty read-only list, since this request carries no query
             * parameters.
             */
            fun queryParams(): List<Pair<String, String>> {
                return arrayListOf<Pair<String, String>>().toList()
            }

        }


        // ----------------------------------------------------------------------------------------
        // Response
        // ----------------------------------------------------------------------------------------
        data class Response(
            val message: String?,
        )

    }

}
