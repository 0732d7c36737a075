/*
 * Keeps the flag for whether the initial camera move is done as Compose state. Its Saver stores it
 * as a one-element Boolean list and restores it from element 0.
 */
package jp.co.telvabex.presenter.page.route.tab.my

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.setValue

internal class SaveableState(isDoneInitialCameraMoving: Boolean = false) {

    var isDoneInitialCameraMoving by mutableStateOf(isDoneInitialCameraMoving)

    companion object {
        val Saver = listSaver<SaveableState, Boolean>(
            save = { listOf(it.isDoneInitialCameraMoving) },
            restore = { SaveableState(it[0]) }
        )
    }
}
