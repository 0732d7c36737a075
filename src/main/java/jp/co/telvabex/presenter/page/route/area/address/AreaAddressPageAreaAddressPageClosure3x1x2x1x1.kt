/*
 * No-argument callback that pops the current destination off the navigation back stack.
 */
package jp.co.telvabex.presenter.page.route.area.address

import androidx.navigation.NavController

internal class AreaAddressPageAreaAddressPageClosure3x1x2x1x1(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
