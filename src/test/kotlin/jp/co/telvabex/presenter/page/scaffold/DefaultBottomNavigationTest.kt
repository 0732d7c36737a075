/*
 * Composes DefaultBottomNavigation under a NavHost whose tab destinations are empty. It checks
 * that a tab click moves the tab graph to that route, and that the post tab sends a guest to the
 * my-page route. The stub server and the guest membership are set up before composing.
 */
package jp.co.telvabex.presenter.page.scaffold

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import jp.co.telvabex.TestApp
import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.repository.ProfileRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultBottomNavigationTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun tabsSwitchTheTabGraphAndThePostTabSendsGuestsToMyPage() {
        val server = TestApp.start()
        // Storing the membership as a guest before composing is what makes the post tab redirect
        // to the my-page route.
        ProfileRepositoryImpl().saveMembership(EntryType.GUEST, "guest", "guest-uid").blockingGet()
        lateinit var tabs: NavHostController
        rule.setContent {
            tabs = rememberNavController()
            Column {
                NavHost(tabs, startDestination = "tab/home") {
                    // Each route is registered with empty content; the my-page route has to match
                    // its pattern exactly, since the check below compares against it.
                    listOf("tab/home", "tab/notification", "tab/stock", "tab/my/?route={route}").forEach { composable(it) {} }
                }
                DefaultBottomNavigation(tabs)
            }
        }
        rule.onNodeWithText("お知らせ").performClick()
        rule.runOnIdle { assertEquals("tab/notification", tabs.currentDestination?.route) }
        // the membership (guest) is read from the local database in the background
        rule.waitUntil(5000) {
            // Sends state changes made outside composition, here the membership read in the
            // background, so the next click can see it; the click repeats on each poll until the
            // route changes.
            Snapshot.sendApplyNotifications()
            rule.onNodeWithText("投稿").performClick()
            tabs.currentDestination?.route == "tab/my/?route={route}"
        }
        server.stop()
    }
}
