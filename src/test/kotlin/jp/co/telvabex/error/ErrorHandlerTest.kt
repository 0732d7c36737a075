/*
 * Checks that defaultErrorHandler turns HTTP statuses and other failures into the store's dialog,
 * the update-required flag or a navigation to the maintenance route. The tests drive the global
 * store directly, so state left by one call carries into the next unless it is reset.
 */
package jp.co.telvabex.error

import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import java.io.IOException
import jp.co.telvabex.repository.webapi.HttpError
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorHandlerTest {
    /**
     * The request URL is fixed; only the status and the body bytes vary between cases.
     */
    private fun httpError(code: Int, body: String = "") = HttpError.Response(
        Response.Builder().request(Request.Builder().url("http://127.0.0.1/api/v1/posts").build())
            .protocol(Protocol.HTTP_1_1).code(code).message("").build(),
        body.toByteArray()
    )

    @Test
    fun eachStatusShowsItsDialog() {
        // DismissDialog runs before each case, so showingDialog is checked afresh for every
        // status.
        mapOf(
            400 to "アクセスが正しくありません",
            403 to "認証できませんでした",
            500 to "サーバーエラーが発生しました",
            401 to "アクセスできませんでした",
            503 to "アクセスできませんでした", // no maintenance detail in the body
        ).forEach { (code, title) ->
            store.dispatch(Action.DismissDialog)
            defaultErrorHandler(httpError(code))
            assertTrue(store.state.showingDialog)
            assertEquals(title, store.state.dialogTitle)
        }
        // A failure that is not an HTTP response gets the generic title.
        defaultErrorHandler(IOException("offline"))
        assertEquals("エラーが発生しました", store.state.dialogTitle)
    }

    @Test
    fun upgradeRequiredAsksForTheUpdate() {
        // Status 426 raises the update flag instead of showing a titled dialog.
        defaultErrorHandler(httpError(426))
        assertTrue(store.state.isRequiredUpdate)
    }

    @Test
    fun maintenanceGoesToTheMaintenanceRoute() {
        // A real controller with a ComposeNavigator and both routes is needed, because the handler
        // navigates through the root nav held in the store.
        val nav = NavHostController(ApplicationProvider.getApplicationContext())
        nav.navigatorProvider.addNavigator(ComposeNavigator())
        nav.graph = nav.createGraph(startDestination = "launcher") {
            composable("launcher") {}
            composable("maintenance/?reason={reason_string}&retry_after={retry_after}") {}
        }
        store.dispatch(Action.SetRootNav(nav))
        // The detail field is itself a JSON string. The test expects its reason and retry-after to
        // land in the maintenance route's arguments.
        defaultErrorHandler(httpError(503, """{"status":503,"detail":"{\"reason\":\"点検中\",\"retry-after\":\"12:00\"}"}"""))
        val arguments = nav.currentBackStackEntry?.arguments
        assertEquals("点検中", arguments?.getString("reason_string"))
        assertEquals("12:00", arguments?.getString("retry_after"))
    }
}
