/*
 * Provides the composable content of the forward button. It draws the confirmation image while the
 * form is on AccountId, the step from which the forward handler submits, and the next image for
 * every other input type.
 */
package jp.co.telvabex.presenter.page.route.membership.register

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import jp.co.telvabex.R
import jp.co.telvabex.enumclass.RegistrationInputType

internal class RegisterMembershipPageRegisterMembershipPageClosure4x1x1x6(
    private val state: SaveableState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // contentDescription stays fixed whichever of the two images is drawn.
        Image(
            painter = painterResource(
                id = when (state.inputType) {
                    RegistrationInputType.AccountId -> {
                        R.drawable.btn_confirmation
                    }
                    else -> {
                        R.drawable.btn_next
                    }
                }
            ),
            contentDescription = "nextButton"
        )
    }
}
