/*
 * Holds a single isMyPage flag in Compose state, null until it is set, so composables that read it
 * recompose when it changes.
 */
package jp.co.telvabex.presenter.component.generic

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class State {
    var isMyPage: Boolean? by mutableStateOf(null)
}
