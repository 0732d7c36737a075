/*
 * Holds one nullable message field, the whole content of the JSON this type models.
 */
package jp.co.telvabex.model.dataclass.user

data class ToggleFollowDataClass(
    val message: String?
)
