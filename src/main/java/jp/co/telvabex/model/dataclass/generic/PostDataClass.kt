/*
 * Holds one post as decoded from JSON with Moshi, where each @Json annotation maps a snake_case
 * key to a camelCase property. Every property is nullable and defaults to null, so an instance can
 * be built from any subset of fields. Nested types carry the post's media list, its favorite
 * summary and that summary's users.
 */
package jp.co.telvabex.model.dataclass.generic

import com.squareup.moshi.Json

/**
 * The favorite and favorited fields are independent, so nothing here keeps one in step with the
 * other.
 */
data class PostDataClass(
    val id: Int? = null,
    val caption: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    @Json(name = "user_uid") val userUid: String? = null,
    @Json(name = "user_nickname") val userNickname: String? = null,
    @Json(name = "user_custom_id") val userCustomId: String? = null,
    @Json(name = "user_member_type") val userMemberType: String? = null,
    @Json(name = "user_image_url") val userImageUrl: String? = null,
    val images: List<ImageData>? = null,
    @Json(name = "favorite_count") val favoriteCount: Int? = null,
    @Json(name = "comment_count") val commentCount: Int? = null,
    @Json(name = "updated_at") val updatedAt: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    val favorite: Boolean? = null,
    val stock: Boolean? = null,
    @Json(name = "is_pickup") val isPickup: Boolean? = null,
    val categories: List<CategoryDataClass>? = null,
    val favorited: FavoritedData? = null,
    @Json(name = "area_ids") val areaIds: List<Int>? = null
) {
    /**
     * Holds image and video URL and filename pairs side by side, and keeps displayOrder as given
     * without sorting.
     */
    data class ImageData(
        val id: Int? = null,
        @Json(name = "image_url") val imageUrl: String? = null,
        @Json(name = "image_filename") val imageFilename: String? = null,
        @Json(name = "video_url") val videoUrl: String? = null,
        @Json(name = "video_filename") val videoFilename: String? = null,
        @Json(name = "is_video") val isVideo: Boolean? = null,
        @Json(name = "display_order") val displayOrder: Int? = null
    )

    /**
     * Counts are stored as received, and nothing checks that totalCount equals validUsersCount
     * plus guestUsersCount.
     */
    data class FavoritedData(
        @Json(name = "total_count") val totalCount: Int? = null,
        @Json(name = "valid_users_count") val validUsersCount: Int? = null,
        @Json(name = "guest_users_count") val guestUsersCount: Int? = null,
        @Json(name = "latest_user") val latestUser: LatestUser? = null,
        @Json(name = "latest_users") val latestUsers: List<LatestUser>? = null
    ) {
        /**
         * Its id is a String, while post and image ids are Int.
         */
        data class LatestUser(
            val nickname: String? = null,
            val id: String? = null
        )
    }
}
