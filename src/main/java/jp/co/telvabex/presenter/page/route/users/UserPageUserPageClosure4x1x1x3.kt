/*
 * A callback that does nothing and returns Unit when called.
 */
package jp.co.telvabex.presenter.page.route.users

internal object UserPageUserPageClosure4x1x1x3 : () -> Unit {
    override fun invoke() = Unit
}
