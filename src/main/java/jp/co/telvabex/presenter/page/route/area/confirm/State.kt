/*
 * Compose-observed page state: writing area or validationMessage recomposes readers; an empty
 * message means no error shown.
 */
package jp.co.telvabex.presenter.page.route.area.confirm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import jp.co.telvabex.model.dataclass.generic.AreaDataClass

internal class State(area: AreaDataClass?) {
    var area by mutableStateOf(area)
    var validationMessage by mutableStateOf("")
}
