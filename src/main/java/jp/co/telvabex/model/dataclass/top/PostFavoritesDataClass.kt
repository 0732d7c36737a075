/*
 * Models a JSON reply carrying an optional message and a data block of user counts plus favorited
 * users.
 */
package jp.co.telvabex.model.dataclass.top

import com.squareup.moshi.Json
import jp.co.telvabex.model.dataclass.generic.FavoritedUserDataClass

data class PostFavoritesDataClass(
    val message: String?,
    val data: Data?
) {
    /**
     * Json annotations map the snake_case JSON keys onto these camelCase fields.
     */
    data class Data(
        @Json(name = "valid_users_count")
        val validUsersCount: Int?,

        @Json(name = "guest_users_count")
        val guestUsersCount: Int?,

        @Json(name = "favorited_users")
        val favoritedUsers: List<FavoritedUserDataClass>?
    )

}
