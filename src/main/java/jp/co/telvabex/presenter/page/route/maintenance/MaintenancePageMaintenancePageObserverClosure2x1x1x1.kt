/*
 * Builds navigation options that pop the back stack up to the "launcher" route. The launcher route
 * itself stays on the stack, because inclusive is not set.
 */
package jp.co.telvabex.presenter.page.route.maintenance

import androidx.navigation.NavOptionsBuilder

internal object MaintenancePageMaintenancePageObserverClosure2x1x1x1 : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.popUpTo("launcher")
    }
}
