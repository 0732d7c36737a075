/*
 * Holds the edit page's user and area list as Compose state, so writing either one recomposes the
 * UI that reads it.
 */
package jp.co.telvabex.presenter.page.route.profile.edit

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass

// region State
internal class State {
    // =================================================
    // region りようする変数
    var user: UserInfoDataClass by mutableStateOf(UserInfoDataClass())
    var areas: List<AreaDataClass> by mutableStateOf(emptyList())
    // endregion
    // =================================================
}
// endregion
