/*
 * Renders the debug top destination through RouteNavigationRouteNavigationClosure1x94 for the
 * current back stack entry, and renders nothing when there is no current entry.
 */
package jp.co.telvabex.presenter.page.route

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
fun DebugTopScreen(navController: NavHostController) {
    navController.currentBackStackEntry?.let { RouteNavigationRouteNavigationClosure1x94(navController)(it) }
}
