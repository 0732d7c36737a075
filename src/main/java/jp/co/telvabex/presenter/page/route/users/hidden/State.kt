/*
 * Holds the hidden-user page's observable UI state; each property is backed by mutableStateOf, so
 * writes trigger recomposition of readers.
 */
package jp.co.telvabex.presenter.page.route.users.hidden

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass

internal class State() {
    var hideUsers: Array<Pair<UserSummaryDataClass, Boolean>>? by mutableStateOf(null)

    var loading by mutableStateOf(false)
    var alertType by mutableStateOf(AlertType.None)
}
