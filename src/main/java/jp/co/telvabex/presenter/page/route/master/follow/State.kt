/*
 * Keeps the page's dialog flag as Compose state, so changing it recomposes its readers.
 */
package jp.co.telvabex.presenter.page.route.master.follow

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class State{

    var showingAlert: Boolean by mutableStateOf(false)

}
