/*
 * Screen-local UI state: the selected image slot, starting at 0, and the error text.
 */
package jp.co.telvabex.presenter.page.route.posts.create

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class State {
    var selectImageIndex by mutableStateOf(0)
    var errorMessage by mutableStateOf("")
}
