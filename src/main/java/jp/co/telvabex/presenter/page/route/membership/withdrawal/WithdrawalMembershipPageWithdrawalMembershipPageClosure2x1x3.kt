/*
 * Composable content for the withdrawal button, sharing the checkbox's MutableState with the
 * toggle handler so both use one agreement flag.
 */
package jp.co.telvabex.presenter.page.route.membership.withdrawal

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource

import jp.co.telvabex.R

// Button image reflects whether the agreement box is checked.
internal class WithdrawalMembershipPageWithdrawalMembershipPageClosure2x1x3(private val checkedState: MutableState<Boolean>) :
        @Composable () -> Unit {
@Composable
override operator fun invoke() {
		// Reading checkedState.value here makes each toggle recompose this image, choosing
		// btn_delete_user when checked and btn_not_delete_user otherwise.
		Image(
                painter = painterResource(
                        if (checkedState.value) R.drawable.btn_delete_user else R.drawable.btn_not_delete_user
                ),
                contentDescription = "退会するボタン"
        )
    }

}
