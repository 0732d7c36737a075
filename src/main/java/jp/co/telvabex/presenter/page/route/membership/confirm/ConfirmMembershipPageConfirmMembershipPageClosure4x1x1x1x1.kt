/*
 * A callback that does nothing when invoked and returns Unit.
 */
package jp.co.telvabex.presenter.page.route.membership.confirm

internal object ConfirmMembershipPageConfirmMembershipPageClosure4x1x1x1x1: () -> Unit {
    override fun invoke() = Unit
}
