/*
 * Models a response made of an optional message and a data object. The data object's
 * "hiding_users" array binds to hidingUsers, and any of these fields may be absent.
 */
package jp.co.telvabex.model.dataclass.mypage

import com.squareup.moshi.Json
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass

data class HideListDataClass(
    val message:String?,
    val data: Data?
) {
    data class Data(

        @Json(name = "hiding_users")
        val hidingUsers:List<UserSummaryDataClass>?
    )
}
