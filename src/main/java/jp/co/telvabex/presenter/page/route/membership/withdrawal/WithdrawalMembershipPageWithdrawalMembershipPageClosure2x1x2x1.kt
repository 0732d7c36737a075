/*
 * Sets the shared alert flag to true; the alert's confirm and close buttons set it back to false.
 */
package jp.co.telvabex.presenter.page.route.membership.withdrawal

import androidx.compose.runtime.MutableState

internal class WithdrawalMembershipPageWithdrawalMembershipPageClosure2x1x2x1(private val showingAlertState: MutableState<Boolean>) : () -> Unit {
override operator fun invoke() {
		showingAlertState.value = true
    }

}
