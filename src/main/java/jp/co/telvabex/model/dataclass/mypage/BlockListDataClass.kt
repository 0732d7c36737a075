/*
 * Block list reply: optional message plus data whose blocking_users key maps to blockingUsers;
 * every field is nullable.
 */
package jp.co.telvabex.model.dataclass.mypage

import com.squareup.moshi.Json

import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass

data class BlockListDataClass(
    val message: String?,
    val data: Data?,
) {
    data class Data(
        //無視ユーザー
        @Json(name = "blocking_users")
        val blockingUsers: List<UserSummaryDataClass>?,
    )
}
