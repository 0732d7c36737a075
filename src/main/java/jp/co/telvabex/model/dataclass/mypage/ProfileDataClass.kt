/*
 * Models a response with an optional message and a data object holding an optional user.
 */
package jp.co.telvabex.model.dataclass.mypage

import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass

data class ProfileDataClass(
    val message:String?,
    val data: Data?
) {
    data class Data(
        val user:UserInfoDataClass?
    )
}
