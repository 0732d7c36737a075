/*
 * Holds the report modal's fields as Compose state, so each write recomposes whatever reads it.
 */
package jp.co.telvabex.presenter.page.modal

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import jp.co.telvabex.model.dataclass.generic.MasterTypeDataClass

internal class ReportModalState {
    var reportTypes by mutableStateOf(emptyList<MasterTypeDataClass>())

    /**
     * Index into reportTypes; it is 0 even while that list is empty.
     */
    var selectedIndex by mutableStateOf(0)

    var detail by mutableStateOf("")

    var errorMessage by mutableStateOf("")
}
