/*
 * Holds a loading flag and error text as Compose state, so writing either recomposes its readers;
 * the error starts empty.
 */
package jp.co.telvabex.presenter.page.route.auth.phone_number

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class State {
    var loading: Boolean by mutableStateOf(false)
    var errorMessage: String by mutableStateOf("")
}
