package jp.co.telvabex

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import jp.co.telvabex.state.store
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (left out of `mvn test`): MainActivity from its launcher against the stubs/ API started
 * in-process; prints the route and the texts of the screen the launcher leads to, and writes its screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun run() {
        val server = TestApp.start()
        println("stubs/ API at ${server.baseUrl}")
        println("route: ${TestApp.launch()}")
        TestApp.texts().forEach { println("text: $it") }
        // The predicate never holds, so settle runs the full 1000 ms.
        TestApp.settle(1000) { false } // the screen's fade-in
        val view = TestApp.activity.window.decorView
        // The bitmap is sized to the laid-out decor view; createBitmap throws if either side is 0.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path can be overridden with -Dstart.screenshot; the default is relative to the
        // working directory.
        val file = File(System.getProperty("start.screenshot", "target/start.png"))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
        server.stop()
    }
}
