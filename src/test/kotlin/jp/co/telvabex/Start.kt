package jp.co.telvabex

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import java.io.File
import jp.co.telvabex.state.store
import kotlinx.coroutines.Dispatchers
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not part of the test run): MainActivity from its launcher against the stubs/ API
 * started in-process; prints the route and the texts of the screen the launcher leads to, and writes its screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
class Start {
    private val server = TestApp.start()

    @get:org.junit.Rule
    val rule = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    @Test
    fun run() {
        println("stubs/ API at ${server.baseUrl}")
        rule.waitUntil(30_000) { store.state.rootNav?.currentDestination?.route.let { it != null && it != "launcher" } }
        rule.waitForIdle()
        println("route: ${store.state.rootNav?.currentDestination?.route}")
        rule.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root ->
            generateSequence(listOf(root)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }.flatten()
        }.forEach { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("text: $it") }
        }
        val file = File(System.getProperty("start.screenshot", "target/start.png"))
        file.outputStream().use { rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
        server.stop()
    }
}
