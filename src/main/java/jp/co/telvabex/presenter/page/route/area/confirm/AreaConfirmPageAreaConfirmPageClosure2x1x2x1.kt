/*
 * No-argument callback that pops the top destination off the held NavController's back stack.
 */
package jp.co.telvabex.presenter.page.route.area.confirm

import androidx.navigation.NavController

internal class AreaConfirmPageAreaConfirmPageClosure2x1x2x1(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
