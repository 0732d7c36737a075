/*
 * Optional membership profile fields; the adapter uses these property names as JSON keys.
 */
package jp.co.telvabex.model.dataclass.generic

data class MembershipDataClass(
    val guestId: String? = null,
    val nickname: String? = null,
    val customId: String? = null,
    val sex: String? = null,
    val birthday: String? = null,
    val phoneNumber: String? = null
)
