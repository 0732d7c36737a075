/*
 * Describes one lookup of users in an area. Get builds the path from areaId, and Request turns an
 * optional keyword into query pairs. The companion's Moshi converters serialize Request and parse
 * a JSON body into Response, which holds the user list.
 */
package jp.co.telvabex.repository.webapi.post_detail

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass

class AreaUsersApi {

    class Get(val areaId: Int?) {
        /**
         * A null areaId becomes the text null in the path.
         */
        val path = "/api/v1/areas/$areaId/users"

        class Request(
            val keyword: String? = null
        ) {
            fun queryParams(): List<Pair<String, String>> {
                // listOfNotNull drops the pair when keyword is null, so "cafe" gives one pair and
                // null gives an empty list.
                return listOfNotNull(
                    keyword?.let { Pair("keyword", it) }
                )
            }
        }

        data class Response(
            val message: String?,
            val data: Data?
        ) {
            data class Data(
                val users: List<UserSummaryDataClass>?
            )
        }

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
