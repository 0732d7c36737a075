/*
 * A constraint block that places its composable directly below the given text-field reference,
 * with their end edges aligned.
 */
package jp.co.telvabex.presenter.page.route.area.address.input

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AddressInputsAddressInputClosure3x1x3x1(
    private val inputTextField: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * scope.run lets top and end resolve to the ConstrainScope's own anchors.
     */
    override fun invoke(scope: ConstrainScope) = scope.run {
        top.linkTo(inputTextField.bottom)
        end.linkTo(inputTextField.end)
    }
}
