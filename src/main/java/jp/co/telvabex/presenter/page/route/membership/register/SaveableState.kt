/*
 * Holds the registration screen's Compose state: the membership data, the input type and the
 * validation message. Each is backed by mutableStateOf, so assigning a new value recomposes the
 * readers. The Saver keeps only the membership, as JSON, and the input type. A restored instance
 * therefore starts with an empty validation message.
 */
package jp.co.telvabex.presenter.page.route.membership.register

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

import jp.co.telvabex.enumclass.RegistrationInputType
import jp.co.telvabex.model.dataclass.generic.MembershipClassAdapter
import jp.co.telvabex.model.dataclass.generic.MembershipDataClass

/**
 * With no arguments, the state starts with sex set to "female" and the Birthday input type.
 */
class SaveableState(
    membership: MembershipDataClass = MembershipDataClass(sex = "female"),
    inputType: RegistrationInputType = RegistrationInputType.Birthday
) {
    var membership by mutableStateOf(membership)
    var inputType by mutableStateOf(inputType)
    var validationMessage by mutableStateOf("")

    /**
     * On restore, a missing or mistyped entry falls back to MembershipDataClass() with no
     * arguments or to Birthday, so restore does not throw on a bad cast.
     */
    companion object {
        // Stateを復元する時やデータを保持する時に使う
        val Saver: Saver<SaveableState, *> = listSaver(
            save = {
                listOf(MembershipClassAdapter.toJson(it.membership), it.inputType)
            },
            restore = {
                SaveableState(
                    (it[0] as? String)?.let { json -> MembershipClassAdapter.fromJson(json) } ?: MembershipDataClass(),
                    it[1] as? RegistrationInputType ?: RegistrationInputType.Birthday
                )
            }
        )
    }
}
