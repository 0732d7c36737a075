/*
 * Moves the registration form back one input: AccountId to Nickname, Nickname to Gender, and
 * Gender to Birthday.
 */
package jp.co.telvabex.presenter.page.route.membership.register

import androidx.navigation.NavController
import jp.co.telvabex.enumclass.RegistrationInputType

internal class RegisterMembershipPageRegisterMembershipPageClosure3x1(
    private val state: SaveableState,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        when (state.inputType) {
            // Birthday is the first input, so going back from it pops this page off the navigation
            // stack; any other input type leaves state unchanged.
            RegistrationInputType.Birthday -> {
                navController.popBackStack()
            }
            RegistrationInputType.Gender -> {
                state.inputType = RegistrationInputType.Birthday
            }
            RegistrationInputType.Nickname -> {
                state.inputType = RegistrationInputType.Gender
            }
            RegistrationInputType.AccountId -> {
                state.inputType = RegistrationInputType.Nickname
            }
            else -> {
            }
        }
    }
}
