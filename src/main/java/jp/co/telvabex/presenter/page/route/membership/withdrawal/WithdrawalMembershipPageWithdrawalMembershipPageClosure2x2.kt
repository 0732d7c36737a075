/*
 * Does nothing when invoked; as an object, one instance is shared.
 */
package jp.co.telvabex.presenter.page.route.membership.withdrawal

internal object WithdrawalMembershipPageWithdrawalMembershipPageClosure2x2 : () -> Unit {
override operator fun invoke() {
    }

}
