/*
 * Works as a composable destination builder: calling it with a back stack entry renders
 * MasterFollowPage.
 */
package jp.co.telvabex.presenter.page.route

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import jp.co.telvabex.presenter.page.route.master.follow.MasterFollowPage

/**
 * The NavHostController captured here is the one handed to MasterFollowPage on every call.
 */
internal class RouteNavigationRouteNavigationClosure1x95(
    private val navController: NavHostController
    ): @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(it: NavBackStackEntry) {
        MasterFollowPage(navController)
    }
}
