/*
 * Forwards a tap to the injected prefecture pull-down handler, adding no behaviour of its own.
 */
package jp.co.telvabex.presenter.page.route.area.address

internal class AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x8x1(
    private val onTapPrefecturePullDown: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onTapPrefecturePullDown()
    }
}
