/*
 * Holds an area choice and the list of areas as Compose state, so writes recompose readers.
 */
package jp.co.telvabex.presenter.page.modal

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import jp.co.telvabex.model.entity.AreaEntity

internal class State {
    var areaId by mutableStateOf<Int?>(null)

    var areas by mutableStateOf(emptyList<AreaEntity?>())
}
