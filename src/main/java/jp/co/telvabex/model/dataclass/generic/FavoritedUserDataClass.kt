/*
 * Holds one favorited user as parsed through Moshi's JSON names and presents it as
 * UserListCellData, so a user list can show it through four non-null values.
 */
package jp.co.telvabex.model.dataclass.generic

import com.squareup.moshi.Json
import jp.co.telvabex.presenter.component.generic.list.UserListCellData

/**
 * The overrides copy id, customId, imageUrl and nickname at construction, falling back to "" when
 * these are null; for example, a null id gives userId "".
 */
data class FavoritedUserDataClass(
    val id: String? = null,
    @Json(name = "image_url") val imageUrl: String? = null,
    @Json(name = "image_filename") val image_filename: String? = null,
    val nickname: String? = null,
    @Json(name = "custom_id") val customId: String? = null,
    @Json(name = "member_type") val memberType: String? = null,
    val follow: Boolean? = null,
    @Json(name = "is_withdraw") val isWithdraw: Boolean? = null,
    @Json(name = "entry_type") val entryType: String? = null,
    override val userId: String = id ?: "",
    override val userCustomId: String = customId ?: "",
    override val userIconUrl: String = imageUrl ?: "",
    override val userNickname: String = nickname ?: ""
): UserListCellData
