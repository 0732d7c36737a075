/*
 * Copies each new name into state.area, and does nothing while the area is null.
 */
package jp.co.telvabex.presenter.page.route.area.confirm

internal class AreaConfirmPageAreaConfirmPageClosure2x1x2x2x2x1(
    private val state: State
) : (String) -> Unit {
    override fun invoke(name: String) {

        state.area = state.area?.copy(name = name)

    }
}
