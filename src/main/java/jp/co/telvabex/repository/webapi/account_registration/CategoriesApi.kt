/*
 * Describes the GET categories call: Request has no fields, and fromJson reads the reply into a
 * message plus a nullable category list. Each call builds a fresh Moshi with the Kotlin reflection
 * adapter.
 */
package jp.co.telvabex.repository.webapi.account_registration

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.telvabex.model.dataclass.generic.CategoryDataClass

class CategoriesApi {

    class Get {
        companion object {
            const val path: String = "/api/v1/categories"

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

        class Request

        // レンポンスボディの受け取り用
        data class Response(
            val message: String?,
            val data: Data?
        ) {
            /**
             * categories is null when the key is absent or null, which differs from an empty list
             * when the server sends [].
             */
            data class Data(
                val categories: List<CategoryDataClass>?
            )
        }
    }

}
