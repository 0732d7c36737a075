/*
 * Declared as an object, so one stateless instance is shared wherever this empty constraint block
 * is passed.
 */
package jp.co.telvabex.presenter.page.route.area.address.input

import androidx.constraintlayout.compose.ConstrainScope

// Adds no constraints.
internal object AddressInputsAddressInputClosure3x1x1 : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        return
    }
}
