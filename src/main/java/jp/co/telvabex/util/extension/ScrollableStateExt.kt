/*
 * Toggles user scrolling by holding or releasing a scroll at input-blocking priority.
 */
package jp.co.telvabex.util.extension

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollableState
import kotlinx.coroutines.awaitCancellation

suspend fun ScrollableState.setScrolling(value: Boolean) {
    this.scroll(MutatePriority.PreventUserInput) {
        // With false this suspends until a later scroll cancels it.
        if (!value) awaitCancellation()
    }
}
