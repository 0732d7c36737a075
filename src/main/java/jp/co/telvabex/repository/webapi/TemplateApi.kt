/*
 * Defines one GET endpoint's wire format: a path constant, a Request turned into query pairs, and
 * a nested Response read from JSON. toJson and fromJson each build a fresh Moshi with the Kotlin
 * reflection adapter, so they share no state and need no call order.
 */
package jp.co.telvabex.repository.webapi

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class TemplateApi {

    /*
        APIの呼び出し用サンプルソース
     */
    class Get {
        companion object {
            const val path: String = "/api/v1/templates"

            fun toJson(obj: Request): String = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(Request::class.java)
                .toJson(obj)

            fun fromJson(json: String): Response? = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(Response::class.java)
                .fromJson(json)
        }

        // NOTE: QueryParameterの生成用
        // パラメータは全てnullable + offsetとlimitはIntにすること
        data class Request(
            val offset: Int?,
            val limit: Int?
        ) {
            /**
             * Null fields are skipped rather than sent empty: offset=20, limit=null gives only
             * offset=20, and both null gives an empty list.
             */
            fun queryParams(): List<Pair<String, String>> {
                return buildList {
                    offset?.let { add("offset" to offset.toString()) }
                    limit?.let { add("limit" to limit.toString()) }
                }
            }
        }

        // レンポンスボディの受け取り用
        // nullableは必須
        data class Response(
            val message: String?,
            val data: Data?
        ) {
            data class Data(
                val foo: Int?,
                val bar: String?
            )
        }
    }

}
