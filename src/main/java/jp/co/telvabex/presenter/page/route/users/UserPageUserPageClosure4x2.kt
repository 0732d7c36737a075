/*
 * A callback that ignores the call and returns Unit.
 */
package jp.co.telvabex.presenter.page.route.users

internal object UserPageUserPageClosure4x2 : () -> Unit {
    override fun invoke() = Unit
}
