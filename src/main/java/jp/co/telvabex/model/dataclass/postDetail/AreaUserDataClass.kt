/*
 * Every level is nullable, so with the Kotlin reflection adapter absent keys parse as null rather
 * than failing.
 */
package jp.co.telvabex.model.dataclass.postDetail

import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass

/**
 * 近くのユーザー
 */
data class AreaUserDataClass(
    val message: String?,
    val data: Data?
) {
    data class Data(val users: List<UserSummaryDataClass>?)
}
