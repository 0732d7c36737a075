package jp.co.telvabex.presenter.page.route.membership.withdrawal

import androidx.compose.runtime.MutableState

// Flips the agreement checkbox, whatever value the checkbox reports.
internal class WithdrawalMembershipPageWithdrawalMembershipPageClosure2x1x1x1x1(private val checkedState: MutableState<Boolean>) : (Boolean) -> Unit {
/**
 * The checked argument is ignored, so the shown value comes only from checkedState.
 */
override operator fun invoke(checked: Boolean) {
		checkedState.value = !checkedState.value
    }

}
