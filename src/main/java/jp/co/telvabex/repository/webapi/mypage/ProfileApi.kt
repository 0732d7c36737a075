/*
 * Describes the paths and JSON shapes for reading and updating the user's profile. Get and Put
 * share one path and one response shape, which wraps a UserInfoDataClass. They differ only in the
 * request body. Each companion builds a new Moshi instance per call to write the request and to
 * read the response.
 */
package jp.co.telvabex.repository.webapi.mypage

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.telvabex.model.dataclass.generic.AWSStorageDataClass
import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass

class ProfileApi {

    // プロフィール取得API
    class Get {
        companion object {
            const val path = "/api/v1/profile"
            /**
             * Request has no fields, so this always yields an empty JSON object.
             */
            fun toJson(obj: Request): String {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Request::class.java)
                    .toJson(obj)
            }
            /**
             * Yields null for a JSON null body; Moshi throws on malformed input or on a type
             * mismatch.
             */
            fun fromJson(json: String): Response? {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Response::class.java)
                    .fromJson(json)
            }
        }
        class Request
        data class Response(
            val message: String?,
            val data: Data?
        ) {
            data class Data(
                val user: UserInfoDataClass?
            )
        }
    }

    // プロフィール更新API
    class Put {
        companion object {
            const val path = "/api/v1/profile"
            fun toJson(obj: Request): String {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Request::class.java)
                    .toJson(obj)
            }
            fun fromJson(json: String): Response? {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Response::class.java)
                    .fromJson(json)
            }
        }
        /**
         * The fields sit under a user key, so setting only a nickname gives
         * {"user":{"nickname":"a"}}.
         */
        class Request(
            val user: Data?
        ) {
            /**
             * Every field defaults to null, so a caller sets only the fields it changes. Moshi
             * omits null properties by default, so unset fields are left out of the body.
             */
            data class Data(
                val birthday: String? = null,
                val nickname: String? = null,
                val introduction: String? = null,
                val image: ImageData? = null,
            ) {
                /**
                 * The image wraps a further image object, which gives {"image":{"image":{...}}}
                 * for the storage details.
                 */
                data class ImageData(
                    val image: AWSStorageDataClass?
                )
            }
        }
        data class Response(
            val message: String?,
            val data: Data?
        ) {
            data class Data(
                val user: UserInfoDataClass?
            )
        }
    }

}
