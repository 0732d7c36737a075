/*
 * Reply to removing a hidden user, holding only an optional message.
 */
package jp.co.telvabex.model.dataclass.mypage

data class DeleteHideUserDataClass(
    val message: String?,
)
