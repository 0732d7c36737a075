/*
 * Holds the blocking page's observable Compose state, so composables that read a field recompose
 * when it changes.
 */
package jp.co.telvabex.presenter.page.route.users.blocking

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass

internal class State {
    /**
     * Null means no rows yet; each pair's Boolean is passed to the cell as active.
     */
    var blockUsers: Array<Pair<UserSummaryDataClass, Boolean>>? by mutableStateOf(null)
    var loading: Boolean by mutableStateOf(false)
    var alertType: AlertType by mutableStateOf(AlertType.None)
}
