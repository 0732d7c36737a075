/*
 * Holds an optional message and an optional nested list of user summaries as followers.
 */
package jp.co.telvabex.model.dataclass.user

import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass

data class FollowersDataClass(
    val message: String?,
    val data: Data?
) {
    data class Data(
        val followers: List<UserSummaryDataClass>?
    )
}
