/*
 * Describes the paths and JSON shapes for listing and removing entries in the privacy hide list.
 * Each nested class pairs a Moshi serializer for its request with a parser for its response. Get's
 * path is a fixed constant, but Delete's path is built per instance from the user id passed to its
 * constructor. A caller therefore creates a Delete to get its URL and uses the companion functions
 * for the bodies.
 */
package jp.co.telvabex.repository.webapi.mypage

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass

class HidesApi {

    // 非表示リスト一覧取得API
    class Get {
        companion object {
            const val path = "/api/v1/settings/privacy/hides"
            /**
             * A new Moshi with the reflection adapter is built on every call; Request has no
             * properties, so the output is always an empty JSON object.
             */
            fun toJson(obj: Request): String {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(Request::class.java)
                    .toJson(obj)
            }
            /**
             * Returns null when the body is the JSON literal null; malformed JSON makes Moshi
             * throw instead of returning null.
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
            /**
             * The Json annotation maps the hiding_users key to hidingUsers; if the key is absent,
             * the list stays null.
             */
            data class Data(
                @Json(name = "hiding_users")
                val hidingUsers: List<UserSummaryDataClass>?
            )
        }
    }

    // 非表示リスト削除API
    class Delete(val userId: String?) {
        companion object {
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
        val path = "/api/v1/settings/privacy/hides/$userId"
        class Request
        data class Response(
            val message: String?
        )
    }

}
