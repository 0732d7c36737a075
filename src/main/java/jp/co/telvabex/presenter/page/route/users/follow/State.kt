/*
 * Holds the follow page's UI state in Compose MutableState. Reading a property inside a composable
 * subscribes it to recomposition, and assigning one triggers that recomposition. Each public var
 * only forwards to its private state holder.
 */
package jp.co.telvabex.presenter.page.route.users.follow

import androidx.compose.runtime.mutableStateOf

import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass

internal class State {
    /**
     * Starts as a default-constructed UserInfoDataClass rather than null, so readers never handle
     * a missing user.
     */
    private val userState = mutableStateOf(UserInfoDataClass())
    /**
     * 0 selects the first entry of FollowUserPageViewModel.tabs.
     */
    private val tabIndexState = mutableStateOf(0)
    /**
     * Null means not loaded yet, which is distinct from an empty array. The Boolean in each pair
     * becomes a row's active flag.
     */
    private val myFollowingsState = mutableStateOf<Array<Pair<UserSummaryDataClass, Boolean>>?>(null)
    /**
     * Null until loaded, so an empty list can be told apart from a pending load; the same holds
     * for followersState below.
     */
    private val followingsState = mutableStateOf<List<UserSummaryDataClass>?>(null)
    private val followersState = mutableStateOf<List<UserSummaryDataClass>?>(null)
    private val myUidState = mutableStateOf("")

    var user
        get() = userState.value
        set(value) {
            userState.value = value
        }

    var tabIndex
        get() = tabIndexState.value
        set(value) {
            tabIndexState.value = value
        }

    var myFollowings
        get() = myFollowingsState.value
        set(value) {
            myFollowingsState.value = value
        }

    var followings
        get() = followingsState.value
        set(value) {
            followingsState.value = value
        }

    var followers
        get() = followersState.value
        set(value) {
            followersState.value = value
        }

    var myUid
        get() = myUidState.value
        set(value) {
            myUidState.value = value
        }
}
