/*
 * Forwards each invocation to the stored delete-button tap callback, adding no other behavior.
 */
package jp.co.telvabex.presenter.page.route.area.address.input

internal class AddressInputsAddressInputClosure3x1x2x3x2x1(
    private val deleteButtonOnTap: () -> Unit
) : () -> Unit {
    override fun invoke() {
        deleteButtonOnTap()
    }
}
