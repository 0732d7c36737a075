/*
 * Close button for the alert: a click only sets the shared alert flag to false, which dismisses
 * the dialog without starting a deletion.
 */
package jp.co.telvabex.presenter.page.route.membership.withdrawal

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class WithdrawalMembershipPageWithdrawalMembershipPageClosure2x4(private val showingAlertState: MutableState<Boolean>) :
        @Composable () -> Unit {
@Composable
override operator fun invoke() {
		// Unlike the confirm button, this onClick dispatches no store action and does not touch
		// the view model.
		TextButton(
                onClick = {
                    showingAlertState.value = false
                }
        ) {
            Text(text = "閉じる")
        }
    }

}
