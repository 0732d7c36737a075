/*
 * Describes the stock list call. Get.Request turns the optional include_outside flag into query
 * parameters, and fromJson parses a response whose data lists stocked posts, each with an id, a
 * display flag and a post. This path needs no id, so it is a fixed constant in the companion
 * rather than an instance property.
 */
package jp.co.telvabex.repository.webapi.stocks

import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import jp.co.telvabex.model.dataclass.generic.PostDataClass

/**
 * 「ストック」に関するAPI
 */
class StocksApi{
    class Get{
        class Request(
            @Json(name = "include_outside")
            val includeOutside: Boolean?
        ){
            fun queryParams():List<Pair<String,String>>{
                // When the flag is null no pair is made, so listOfNotNull returns an empty list;
                // true gives [("include_outside", "true")].
                val includeOutside = if(includeOutside != null){
                    Pair("include_outside", includeOutside.toString())
                }else{
                    null
                }
                return listOfNotNull(includeOutside)
            }
        }
        data class Response(
            val message: String?,
            val data: Data?
        ){
            data class Data(
                @Json(name = "stocked_posts")
                val stockedPosts: List<StockData>?
            ){
                data class StockData(
                    val id: Int?,
                    @Json(name = "is_display")
                    val isDisplay: Boolean?,
                    val post: PostDataClass?
                )
            }
        }
        companion object{
            const val path = "/api/v1/stocks"
            fun fromJson(json: String): Response?{
                return Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                    .adapter(Response::class.java).fromJson(json)
            }
            fun toJson(obj: Request): String{
                return Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                    .adapter(Request::class.java).toJson(obj)
            }
        }
    }
}
