/*
 * Describes three operations on one post: Get, Put and Delete. Each pairs a path built from postId
 * with its own request and response shapes and companion converters. Every converter builds a
 * fresh Moshi with KotlinJsonAdapterFactory, so Kotlin constructor parameters map to JSON keys by
 * name. Put's request nests the editable fields under a post key, and Delete's response carries
 * only a message.
 */
package jp.co.telvabex.repository.webapi.post_detail

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.telvabex.model.dataclass.generic.PostDataClass
import jp.co.telvabex.model.dataclass.post.PostImageDataClass
import kotlinx.parcelize.Parcelize

class PostApi {
    class Get(val postId: Int?) {
        /**
         * Get, Put and Delete all use this same path, and a null postId is written as null.
         */
        val path = "/api/v1/posts/$postId"

        class Request()

        data class Response(
            val message: String?,
            val data: Data?
        ) {
            data class Data(
                val post: PostDataClass?
            )
        }

        companion object {
            /**
             * A new Moshi instance is built on every call. fromJson returns null when the body is
             * the JSON literal null and throws on malformed JSON.
             */
            fun fromJson(json: String): Response? {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build().adapter(Response::class.java).fromJson(json)
            }

            fun toJson(obj: Request): String {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build().adapter(Request::class.java).toJson(obj)
            }
        }
    }

    class Put(val postId: Int?) {
        val path = "/api/v1/posts/$postId"

        class Request(
            val post: Data?
        ) {
            /**
             * Parcelize generates the Parcelable code, so this edit payload can travel in a Bundle
             * or Intent as well as be serialized.
             */
            @Parcelize
            data class Data(
                val caption: String? = null,
                val categories: List<Int>? = null,
                val images: List<PostImageDataClass?>? = null,
                @Json(name = "images_update")
                val imagesUpdate: Boolean? = true,
            ) : Parcelable
        }

        data class Response(
            val message: String?,
            val data: Data?
        ) {
            data class Data(
                val post: PostDataClass?
            )
        }

        companion object {
            fun fromJson(json: String): Response? {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build().adapter(Response::class.java).fromJson(json)
            }

            fun toJson(obj: Request): String {
                // Moshi skips nulls by default, so Request(Data(caption = "hi")) becomes
                // {"post":{"caption":"hi","images_update":true}}.
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build().adapter(Request::class.java).toJson(obj)
            }
        }
    }

    class Delete(val postId: Int?) {
        val path = "/api/v1/posts/$postId"

        class Request() {
            fun queryParams(): List<Pair<String, String>> {
                // Always returns an empty list.
                return mutableListOf<Pair<String, String>>().toList()
            }
        }

        data class Response(
            val message: String?
        )

        companion object {
            fun fromJson(json: String): Response? {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build().adapter(Response::class.java).fromJson(json)
            }

            fun toJson(obj: Request): String {
                return Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build().adapter(Request::class.java).toJson(obj)
            }
        }
    }
}
