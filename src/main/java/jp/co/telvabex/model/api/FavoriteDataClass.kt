/*
 * Holds favorite counts and the latest favoriting users; only the two latest-user fields can be
 * reassigned.
 */
package jp.co.telvabex.model.api

data class FavoriteDataClass(
    val total_count: Int?,
    val valid_users_count: Int?,
    val guest_users_count: Int?,

    var latest_user: FavoritedUserDataClass?,
    var latest_users: List<FavoritedUserDataClass>?
)
