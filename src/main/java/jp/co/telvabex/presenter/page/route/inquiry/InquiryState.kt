/*
 * Keeps the form fields and status flags in Compose snapshot state, so composables that read them
 * recompose when they change. entry stays null until a value is set.
 */
package jp.co.telvabex.presenter.page.route.inquiry

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class InquiryState {
    var email: String by mutableStateOf("")
    var confirmationEmail: String by mutableStateOf("")
    var entry: String? by mutableStateOf(null)
    var body: String by mutableStateOf("")
    var errorMessage by mutableStateOf("")
    var doneSendInquiry by mutableStateOf(false)
    var loading by mutableStateOf(false)
}
