/*
 * Reply to removing a blocked user: just an optional message.
 */
package jp.co.telvabex.model.dataclass.mypage

data class DeleteBlockUserDataClass(
    val message: String?,
)
