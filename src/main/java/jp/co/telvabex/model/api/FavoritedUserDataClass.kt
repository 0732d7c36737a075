/*
 * Describes one user who favorited something; every field is nullable, so each read needs a null
 * check.
 */
package jp.co.telvabex.model.api

data class FavoritedUserDataClass(
    val id: String?,
    val nickname: String?,
    val image_url: String?,
    val image_filename: String?,
    val custom_id: String?,
    val member_type: String?,
    val follow: Boolean?,
    val is_withdraw: Boolean?,
    val entry_type: String?
)
