/*
 * Shows the OK button of the user alert; pressing it may jump to a list on the My tab and then
 * clears the alert.
 */
package jp.co.telvabex.presenter.page.route.users

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavGraph.Companion.findStartDestination
import jp.co.telvabex.state.store

internal class UserPageUserPageClosure4x1x1x4(val state: State) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        // This is remembered with state as its key, so the dismiss lambda is rebuilt only when a
        // different State object is passed.
        val dismiss = remember(state) {
            {
                // After blocking or hiding, open the matching list on the My tab
                if (state.alertType == UserAlertType.Blocking || state.alertType == UserAlertType.Hiding) {
                    val rootNav = store.state.rootNav
                    // If no root navigation controller is stored yet, navigation is skipped, but
                    // the alert is still cleared below.
                    if (rootNav != null) {
                        rootNav.navigate(
                            "tab/my/?route=${if (state.alertType == UserAlertType.Blocking) "users/blocking" else "users/hidden"}"
                        ) {
                            // Pops back to the start destination of the graph and saves the state
                            // of the popped entries.
                            popUpTo(rootNav.graph.findStartDestination().id) {
                                saveState = true
                            }
                            launchSingleTop = true
                            // restoreState false opens the requested route instead of bringing
                            // back the tab's saved screen.
                            restoreState = false
                        }
                    }
                }
                // This runs for every alert type, so Report and any other type are dismissed
                // without navigating.
                state.alertType = UserAlertType.None
            }
        }
        TextButton(
            onClick = dismiss,
            content = {
                Text(text = "OK")

            })
    }
}
