/*
 * Wraps the done-action callback as a keyboard action handler. It ignores the KeyboardActionScope
 * argument and runs the callback each time the keyboard action fires.
 */
package jp.co.telvabex.presenter.page.route.area.address.input

import androidx.compose.foundation.text.KeyboardActionScope

internal class AddressInputsAddressInputClosure3x1x2x3x1x1(
    private val addressInputDoneAction: () -> Unit
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        addressInputDoneAction()
    }
}
