/*
 * Click handler that leaves this screen by popping the NavController's back stack once.
 */
package jp.co.telvabex.presenter.page.route.membership.withdrawal

import androidx.navigation.NavController

internal class WithdrawalMembershipPageWithdrawalMembershipPageClosure2x1x4(private val navController: NavController) : () -> Unit {
override operator fun invoke() {
		navController.popBackStack()
    }

}
