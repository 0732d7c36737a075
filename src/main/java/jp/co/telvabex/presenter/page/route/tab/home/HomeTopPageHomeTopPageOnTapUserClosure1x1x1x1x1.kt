/*
 * Sets the navigation options for a tap on the user tab. They pop back to the tab graph's start
 * destination, avoid stacking a duplicate destination and restore any saved state.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

internal class HomeTopPageHomeTopPageOnTapUserClosure1x1x1x1x1(
    private val tabNavController: NavHostController
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        // The pop target is read from the graph each time this runs. The second argument is a
        // further options block applied to the pop.
        navigate.popUpTo(
            tabNavController.graph.findStartDestination().id,
            HomeTopPageHomeTopPageOnTapUserClosure1x1x1x1x1x1
        )
        navigate.launchSingleTop = true
        navigate.restoreState = true
    }
}
