package jp.co.telvabex.presenter.page.route.users.follow

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

internal class FollowUserPageFollowUserPageOnTapUserClosure1x1x1(val navController: NavHostController) :
    (NavOptionsBuilder) -> Unit {
    override fun invoke(p1: NavOptionsBuilder) {
        p1.popUpTo(navController.graph.findStartDestination().id) {
            saveState = true
        }
        p1.launchSingleTop = true
        p1.restoreState = true
    }
}
