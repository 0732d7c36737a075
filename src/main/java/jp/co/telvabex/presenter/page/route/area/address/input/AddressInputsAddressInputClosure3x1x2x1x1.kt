/*
 * Adapts the stored prefecture-field tap callback into a zero-argument function that forwards each
 * call unchanged.
 */
package jp.co.telvabex.presenter.page.route.area.address.input

internal class AddressInputsAddressInputClosure3x1x2x1x1(
    private val prefectureFieldOnTap: () -> Unit
) : () -> Unit {
    override fun invoke() {
        prefectureFieldOnTap()
    }
}
