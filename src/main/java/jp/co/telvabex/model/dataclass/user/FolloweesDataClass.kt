/*
 * Holds an optional message and an optional nested list of user summaries as followees.
 */
package jp.co.telvabex.model.dataclass.user

import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass

data class FolloweesDataClass(
    val message: String?,
    val data: Data?
) {
    data class Data(
        val followees: List<UserSummaryDataClass>?
    )
}
