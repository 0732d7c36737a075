/*
 * Keeps the typed phone number in Compose state, so each edit triggers recomposition. A list saver
 * lets rememberSaveable store it across recreation.
 */
package jp.co.telvabex.presenter.page.route.auth.phone_number

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.setValue

internal class SaveableState(
    phoneNumber: String = "",
) {
    var phoneNumber by mutableStateOf(value = phoneNumber)

    companion object {
        val saver = listSaver<SaveableState, String>(
            save = { listOf(it.phoneNumber) },
            restore = { SaveableState(phoneNumber = (it[0] as String?) ?: "") }
        )
    }
}
