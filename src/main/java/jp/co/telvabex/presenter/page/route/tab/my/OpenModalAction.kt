/*
 * Wraps openModal in a separate callback object that just calls it.
 */
package jp.co.telvabex.presenter.page.route.tab.my

class OpenModalAction(private val openModal: () -> Unit) : () -> Unit {
    override fun invoke() {
        openModal()
    }
}
