/*
 * Describes the GET custom-ID duplicate check: a Request holding the candidate ID becomes a query
 * pair, and fromJson reads the reply, whose data.result holds a nullable Boolean. toJson and
 * fromJson each build their own Moshi with the Kotlin reflection adapter.
 */
package jp.co.telvabex.repository.webapi.account_registration

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/*
ユーザー名の重複チェック用
 */
class CustomIdDuplicatesApi {

    class Get {
        companion object {
            const val path: String = "/api/v1/check_custom_id_duplicates"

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
        // パラメータは全てnullable
        data class Request(
            val customId: String? = null,
        ) {
            /**
             * The key is written here as custom_id; a null customId yields an empty list, so no
             * custom_id pair is produced at all.
             */
            fun queryParams(): List<Pair<String, String>> {
                return buildList {
                    customId?.let { add("custom_id" to it) }
                }
            }
        }

        // レンポンスボディの受け取り用
        data class Response(
            val message: String?,
            val data: Data?
        ) {
            data class Data(val result: Boolean?)
        }
    }

}
