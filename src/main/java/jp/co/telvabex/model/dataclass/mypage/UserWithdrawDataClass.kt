/*
 * Holds the withdrawal call's reply, whose only field is an optional message.
 */
package jp.co.telvabex.model.dataclass.mypage

data class UserWithdrawDataClass(
    val message: String?
)
