/*
 * Compose state for login: the entered code plus status flags, where each change triggers
 * recomposition. A code request is enabled only when not loading and still permitted.
 */
package jp.co.telvabex.presenter.page.route.auth.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class State {
    var pincode by mutableStateOf("")
    var isLogin by mutableStateOf(false)
    var isLoading by mutableStateOf(false)
    var canRequestPincode by mutableStateOf(true)

    fun isRequestButtonEnabled() = !isLoading && canRequestPincode
}
