/*
 * Checks the global store: dispatching an action updates store.state and calls every current
 * subscriber. store is one object shared by all the tests, so the first test ends with
 * ClearLoading so that isLoading is not left set. The drawer and navigation tests check that the
 * store keeps the objects it is given, and that Navigate runs through the root NavHostController
 * set earlier.
 */
package jp.co.telvabex.state

import androidx.compose.material.BottomDrawerState
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.Text
import androidx.compose.ui.unit.Density
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import jp.co.telvabex.enumclass.DeepLinkNavType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    @Test
    fun loadingAndRequiredUpdateReachSubscribers() {
        var calls = 0
        // subscribe returns a function that removes this listener.
        val unsubscribe = store.subscribe { calls++ }
        store.dispatch(Action.SetLoading)
        assertTrue(store.state.isLoading)
        store.dispatch(Action.ClearLoading)
        assertFalse(store.state.isLoading)
        store.dispatch(Action.RequireUpdate)
        assertTrue(store.state.isRequiredUpdate)
        // Each of the three dispatches called the subscriber once.
        assertEquals(3, calls)
        unsubscribe()
        store.dispatch(Action.SetLoading)
        // After unsubscribing, a dispatch no longer reaches the counter.
        assertEquals(3, calls)
        store.dispatch(Action.ClearLoading)
    }

    @Test
    fun dialogShowsItsTextsUntilDismissed() {
        store.dispatch(Action.ShowDialog("title", "message"))
        assertTrue(store.state.showingDialog)
        assertEquals("title", store.state.dialogTitle)
        assertEquals("message", store.state.dialogMessage)
        store.dispatch(Action.DismissDialog)
        assertFalse(store.state.showingDialog)
    }

    @Test
    fun drawerContentAndStateAreKept() {
        // A Density of 1 is enough, since the drawer is never laid out.
        val drawerState = BottomDrawerState(BottomDrawerValue.Closed, Density(1f))
        store.dispatch(Action.SetBottomDrawerState(drawerState))
        val first: @androidx.compose.runtime.Composable () -> Unit = { Text("first") }
        val second: @androidx.compose.runtime.Composable () -> Unit = { Text("second") }
        store.dispatch(Action.OpenModalBottomDrawer(first))
        assertSame(first, store.state.drawer)
        // Expanding replaces the drawer content with the new composable.
        store.dispatch(Action.ExpandModalBottomDrawer(second))
        assertSame(second, store.state.drawer)
        // Closing keeps the last content and the same drawer state object.
        store.dispatch(Action.CloseModalBottomDrawer)
        assertSame(second, store.state.drawer)
        assertSame(drawerState, store.state.drawerState)
    }

    @Test
    fun navigateGoesThroughTheRootNavController() {
        val nav = NavHostController(ApplicationProvider.getApplicationContext())
        // Composable destinations need a ComposeNavigator added before the graph is built.
        nav.navigatorProvider.addNavigator(ComposeNavigator())
        nav.graph = nav.createGraph(startDestination = "launcher") {
            composable("launcher") {}
            composable("tab/home") {}
        }
        store.dispatch(Action.SetRootNav(nav))
        store.dispatch(Action.SetDeepLinkNavType(DeepLinkNavType.Post(3)))
        // Navigate only works after SetRootNav, since it runs on that controller.
        store.dispatch(Action.Navigate("tab/home"))
        assertEquals("tab/home", nav.currentDestination?.route)
        // Navigating leaves the deep-link type as it was set.
        assertEquals(DeepLinkNavType.Post(3), store.state.deepLinkNavType)
    }
}
