package jp.co.telvabex

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

internal class MainActivityDebugTopPageClosure1x1x1x2(
    private val navController: NavController,
    private val textDelegate: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        // The entered text is used as the route; unknown routes are ignored.
        try {
            // Read at click time, not at construction, so later edits to the text are used.
            navController.navigate(textDelegate.value)
        } catch (_: Exception) {
        }
    }
}
