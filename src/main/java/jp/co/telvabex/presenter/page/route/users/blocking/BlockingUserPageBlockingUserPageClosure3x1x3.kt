/*
 * A shared no-op callback object; invoking it has no effect.
 */
package jp.co.telvabex.presenter.page.route.users.blocking

internal object BlockingUserPageBlockingUserPageClosure3x1x3 : () -> Unit {
    override fun invoke() {
    }
}
