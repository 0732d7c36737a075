/*
 * Holds one user's profile, activity counts, areas, posts and follow, block and hide flags as read
 * from JSON with Moshi, with snake_case keys mapped through @Json names.
 */
package jp.co.telvabex.model.dataclass.generic

import com.squareup.moshi.Json

/**
 * Every property is nullable and defaults to null, so a field missing from the payload stays null,
 * and readers must handle null for each one, counts and flags included.
 */
data class UserInfoDataClass(
    val id: String? = null,
    @Json(name = "image_url") val imageUrl: String? = null,
    @Json(name = "image_filename") val imageFilename: String? = null,
    val nickname: String? = null,
    @Json(name = "custom_id") val customId: String? = null,
    @Json(name = "member_type") val memberType: String? = null,
    @Json(name = "entry_type") val entryType: String? = null,
    val sex: String? = null,
    @Json(name = "app_type") val appType: String? = null,
    @Json(name = "app_version") val appVersion: String? = null,
    val introduction: String? = null,
    val birthday: String? = null,
    @Json(name = "post_favorite_count") val postFavoriteCount: Int? = null,
    val areas: List<AreaDataClass>? = null,
    val posts: List<PostDataClass>? = null,
    @Json(name = "posts_count") val postsCount: Int? = null,
    val follow: Boolean? = null,
    val block: Boolean? = null,
    val hide: Boolean? = null,
    @Json(name = "follower_count") val followerCount: Int? = null,
    @Json(name = "followee_count") val followeeCount: Int? = null,
)
