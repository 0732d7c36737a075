package jp.co.telvabex.presenter.page.scaffold

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.height
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.currentBackStackEntryAsState
import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.repository.ProfileRepository
import jp.co.telvabex.repository.ProfileRepositoryImpl
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.BackgroundWhite
import jp.co.telvabex.ui.theme.PrimaryColor
import jp.co.telvabex.ui.theme.TextBlack04
import jp.co.telvabex.util.Optional

@Composable
fun DefaultBottomNavigation(
    tabNavController: NavController,
    model: DefaultBottomNavigationViewModel = viewModel(),
    repository: ProfileRepository = ProfileRepositoryImpl()
) {
    BottomNavigation(
        modifier = Modifier.height(82.dp),
        backgroundColor = BackgroundWhite,
    ) {
        // List order sets the left-to-right order of the tabs.
        val items = listOf(
            BottomNavigationItemType.Home,
            BottomNavigationItemType.News,
            BottomNavigationItemType.Post,
            BottomNavigationItemType.Stock,
            BottomNavigationItemType.MyPage
        )
        val navBackStackEntry by tabNavController.currentBackStackEntryAsState()
        val currentDestination = navBackStackEntry?.destination
        // Until the repository emits, the initial AUTHED value makes the user count as a member,
        // so an early Post tap takes the non-guest path.
        val isGuest = repository.membershipEntry()
            .subscribeAsState(Optional(EntryType.AUTHED)).value.value == EntryType.GUEST
        // Back presses are swallowed while one of these routes is shown
        val suppressWith = listOf(
            "tab/home",
            "tab/notification",
            "tab/stock",
            "tab/my/?route=null",
            "tab/my/top",
            "tab/my/?route={route}",
            null
        ).contains(currentDestination?.route)
        // A null route (no back stack entry yet) is in the list too, so back is also consumed
        // before the first destination is set; the empty handler just absorbs the press.
        BackHandler(enabled = suppressWith) {
            // 処理なし
        }
        items.forEach { screen ->
            val selected = model.isSelected(currentDestination, screen.path())
            BottomNavigationItem(
                selected = selected,
                alwaysShowLabel = true,
                onClick = {
                    if (screen.path() == BottomNavigationItemType.Post.path()) {
                        // The poster event is tracked for guests and members alike, before the
                        // branch.
                        model.trackPosterEvent()
                        if (isGuest) {
                            // Guests are sent to the My page tab instead of the post screen, with
                            // the same pop, save and restore options as a normal tab switch.
                            tabNavController.navigate("tab/my/?route=null") {
                                // Pop up to the start destination of the graph to
                                // avoid building up a large stack of destinations
                                // on the back stack as users select items
                                popUpTo(tabNavController.graph.findStartDestination().id) {
                                    saveState = true
                                }
                                // Avoid multiple copies of the same destination when
                                // reselecting the same item
                                launchSingleTop = true
                                // Restore state when reselecting a previously selected item
                                restoreState = true
                            }
                        } else {
                            // Posting opens on the root controller, outside the tab graph, so the
                            // tab back stack is left untouched; if rootNav is null the tap does
                            // nothing.
                            store.state.rootNav?.navigate(screen.path()) {
                                launchSingleTop = true
                            }
                        }
                    } else {
                        // The route is read at click time from the controller rather than from the
                        // composed currentDestination, so the same-tab check uses the latest
                        // destination.
                        val route =
                            tabNavController.currentDestination?.route
                        // 同一タブをタップしたら処理なし
                        if (route == screen.path()) return@BottomNavigationItem
                        // MyPage, MyPage#switch 両タブタップで処理なし
                        if (route == "tab/my/?route={route}"
                            && screen == BottomNavigationItemType.MyPage
                        )
                            return@BottomNavigationItem

                        tabNavController.navigate(screen.path()) {
                            // Pop up to the start destination of the graph to
                            // avoid building up a large stack of destinations
                            // on the back stack as users select items
                            popUpTo(tabNavController.graph.findStartDestination().id) {
                                saveState = true
                            }
                            // Avoid multiple copies of the same destination when
                            // reselecting the same item
                            launchSingleTop = true
                            // Restore state when reselecting a previously selected item
                            restoreState = true
                        }
                    }
                },
                selectedContentColor = PrimaryColor,
                unselectedContentColor = TextBlack04,
                icon = {
                    DefaultBottomNavigationDefaultBottomNavigationClosure1x2x2(screen, model, currentDestination)()
                }
            )
        }
    }
}
