/*
 * Describes the search exchange. Request holds the query parameters sent out, and Response holds
 * the reply, which lists matching tags, posts and users with their totals. The @Json names map
 * snake_case keys to camelCase properties. Every property is nullable, so missing keys become null
 * instead of failing the parse.
 */
package jp.co.telvabex.model.dataclass.top

import com.squareup.moshi.Json

/**
 * 検索データ
 */
data class SearchTargetsDataClass (
   val request: Request,
   val response: Response
){
   /**
    * limit and offset are strings, while areaId and radius are Int, so they are written as JSON
    * strings and numbers respectively.
    */
   data class Request(
      val keyword: String?,
      @Json(name = "area_id")
      val areaId: Int?,
      val latitude: Double?,
      val longitude: Double?,
      val radius: Int?,
      val limit: String?,
      val offset: String?
   )

   data class Response(
      val message: String?,
      val data: Data?
   ){
      /**
       * Each list holds one kind of match. totalCounts is read from the total_counts key.
       */
      data class Data(
         val tags: List<TagData>?,
         val posts: List<PostData>?,
         val users: List<UserData>?,
         @Json(name = "total_counts")
         val totalCounts: TotalCountData?,
      ){
         data class TagData(
            val id: Int?,
            val name: String?,
         )

         data class PostData(
            val id: Int?,
            val caption: String?,
            @Json(name = "is_pickup")
            val isPickup: Boolean?,
            @Json(name = "image_url")
            val imageUrl: String?,
            @Json(name = "user_image_url")
            val userImageUrl: String?,
         )

         /**
          * The user id is a String, while tag and post ids are Int.
          */
         data class UserData(
            val id: String?,
            @Json(name = "image_url")
            val imageUrl: String?,
            @Json(name = "image_filename")
            val imageFilename: String?,
            val nickname: String?,
            @Json(name = "custom_id")
            val customId: String?,
            @Json(name = "member_type")
            val memberType: String?,
         )

         /**
          * Its fields share their names with the three lists in Data.
          */
         data class TotalCountData(
            val tags: Int?,
            val posts: Int?,
            val users: Int?,
         )
      }
   }
}
