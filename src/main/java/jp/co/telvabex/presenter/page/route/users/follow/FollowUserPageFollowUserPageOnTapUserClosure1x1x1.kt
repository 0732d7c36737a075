/*
 * Supplies navigation options for a user tap. They pop back to the graph's start destination while
 * saving its state, reuse a destination already on top, and restore saved state.
 */
package jp.co.telvabex.presenter.page.route.users.follow

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

internal class FollowUserPageFollowUserPageOnTapUserClosure1x1x1(val navController: NavHostController) :
    (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // findStartDestination descends through nested graphs, so the pop target is a screen
        // rather than a graph.
        builder.popUpTo(navController.graph.findStartDestination().id) {
            saveState = true
        }
        builder.launchSingleTop = true
        builder.restoreState = true
    }
}
