/*
 * Observable state for the favoring-users page: each property is backed by mutableStateOf, so
 * assigning it lets readers in composition recompose. Until a real membership is set, the viewer
 * counts as a guest, and favoringUsers stays null until a list is assigned.
 */
package jp.co.telvabex.presenter.page.route.users.favoring

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.model.dataclass.generic.FavoritedUserDataClass
import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass
import jp.co.telvabex.model.entity.MembershipEntity

internal class State {
    var myMembership: MembershipEntity by mutableStateOf(
        MembershipEntity(
            uid = "",
            nickname = "",
            entryType = EntryType.GUEST.rawValue,
        )
    )
    var user: UserInfoDataClass by mutableStateOf(
        UserInfoDataClass()
    )
    var favoringUsers: Array<FavoritedUserDataClass>? by mutableStateOf(null)
}
