/*
 * Adapters from tab destinations to tab pages, each forwarding navController and the scaffold
 * padding. The notification pages take that padding under the parameter name values, while the
 * others take scaffoldPadding. Only the my-tab route screen reads a route argument.
 */
package jp.co.telvabex.presenter.page.route

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import jp.co.telvabex.presenter.page.route.tab.home.HomeTabPage
import jp.co.telvabex.presenter.page.route.tab.my.MyTabPage
import jp.co.telvabex.presenter.page.route.tab.my.MyTopPage
import jp.co.telvabex.presenter.page.route.tab.notification.NotificationTabPage
import jp.co.telvabex.presenter.page.route.tab.notification.NotificationTopPage
import jp.co.telvabex.presenter.page.route.tab.stock.StockTabPage

@Composable
fun TabHomeScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    HomeTabPage(navController, scaffoldPadding = scaffoldPadding)
}

@Composable
fun TabNotificationScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    NotificationTabPage(navController, values = scaffoldPadding)
}

@Composable
fun TabNotificationTopScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    NotificationTopPage(navController, values = scaffoldPadding)
}

@Composable
fun TabStockScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    StockTabPage(navController, scaffoldPadding = scaffoldPadding)
}

@Composable
fun TabMyRouteScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    // route is null when the destination carries no route argument, and MyTabPage receives it
    // unchanged.
    MyTabPage(navController, route = navController.routeArgument("route"), scaffoldPadding = scaffoldPadding)
}

@Composable
fun TabMyTopScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    MyTopPage(navController, scaffoldPadding = scaffoldPadding)
}
