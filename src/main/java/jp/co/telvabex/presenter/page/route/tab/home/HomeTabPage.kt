/*
 * Builds the home tab as a scaffold whose bottom bar navigates with the app-wide controller, while
 * its body runs a nested route graph on a separate local controller that starts at the home top
 * route.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import jp.co.telvabex.presenter.page.route.RouteNavigation
import jp.co.telvabex.presenter.page.scaffold.DefaultBottomNavigation

/**
 * ホームタブ
 *
 * @param rootVavController アプリ全体の親ナビゲーション
 * @param scaffoldPadding アプリ全体のスキャフォールドパディング
 */
@Composable
fun HomeTabPage(
    rootVavController: NavController,
    scaffoldPadding: PaddingValues? = null
) {
    // hold local route navigation controller.
    val localNavController = rememberNavController()

    // Outer padding is applied only when given, and the inner padding is passed down so nested
    // pages stay clear of the bottom bar.
    Scaffold(
        modifier= Modifier.let { if (scaffoldPadding != null) it.padding(scaffoldPadding) else it },
        bottomBar = { DefaultBottomNavigation(rootVavController) },
        content = { innerPadding ->
            RouteNavigation(
                navController = localNavController,
                startDestination = "tab/home/top",
                scaffoldPadding = innerPadding
            )
        }
    )
}
