/*
 * Maps the home tab's top destination to HomeTopPage, passing the scaffold padding through as a
 * named argument.
 */
package jp.co.telvabex.presenter.page.route

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import jp.co.telvabex.presenter.page.route.tab.home.HomeTopPage

@Composable
fun TabHomeTopScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    HomeTopPage(navController, scaffoldPadding = scaffoldPadding)
}
