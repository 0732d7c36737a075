/*
 * A shared no-op callback for places needing a handler that does nothing.
 */
package jp.co.telvabex.presenter.page.route.tab.my

object MyTabPageMyTopPageClosure4x2 : () -> Unit {
    override fun invoke() {}
}
