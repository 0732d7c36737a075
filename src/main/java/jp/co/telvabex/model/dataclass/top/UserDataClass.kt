/*
 * Models a user response as a message plus a data object that wraps one user.
 */
package jp.co.telvabex.model.dataclass.top

import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass

data class UserDataClass(
    val message: String?,
    val data: Data?
) {
    data class Data(
        val user: UserInfoDataClass?
    )
}
