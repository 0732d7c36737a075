/*
 * Compose state for the input page: the typed nickname and introduction, the fetched profile and
 * the current error message. The focus and text-change callbacks write these fields, and each
 * write recomposes the UI that reads them.
 */
package jp.co.telvabex.presenter.page.route.profile.edit.input

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass

// region State
internal class State {
    // =================================================
    // region りようする変数
    var nickname: String by mutableStateOf("")
    var introduction: String by mutableStateOf("")
    var profile: UserInfoDataClass by mutableStateOf(UserInfoDataClass())
    /**
     * Holds the string validate returns, which is empty when the input passes.
     */
    var errorMessage: String by mutableStateOf("")
    // endregion
    // =================================================
}
// endregion
