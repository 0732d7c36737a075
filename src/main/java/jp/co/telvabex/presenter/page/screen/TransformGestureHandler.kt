/*
 * Follows one touch gesture from first press until all pointers lift, multiplying the shared scale
 * by each event's zoom. Above scale 1 it adds pan and rotation to the offset and rotation states
 * and calls onZoom(true); otherwise it resets scale and offsets and calls onZoom(false).
 */
package jp.co.telvabex.presenter.page.screen

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import jp.co.telvabex.util.extension.setScrolling
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TransformGestureHandler(
    private val scale: MutableState<Float>,
    private val scrollState: ScrollableState?,
    private val offsetX: MutableState<Float>,
    private val offsetY: MutableState<Float>,
    private val rotationState: MutableState<Float>,
    private val onZoom: (Boolean) -> Unit,
    private val coroutineScope: CoroutineScope
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(pointerInputScope: PointerInputScope): Unit = pointerInputScope.awaitPointerEventScope {
        awaitFirstDown()
        // awaitFirstDown takes the press event itself, so the loop starts from the event that
        // follows it.
        var pointerEvent = awaitPointerEvent()
        while (true) {
            // Zoom is a factor relative to the previous event: a scale of 1.2 times a 1.25 pinch
            // gives 1.5, which takes the zoomed branch.
            scale.value *= pointerEvent.calculateZoom()
            if (scale.value > 1f) {
                if (scrollState != null) coroutineScope.launch { scrollState.setScrolling(false) }
                val offset = pointerEvent.calculatePan()
                offsetX.value += offset.x
                offsetY.value += offset.y
                val rotationChange = pointerEvent.calculateRotation()
                rotationState.value += rotationChange
                if (scrollState != null) coroutineScope.launch { scrollState.setScrolling(true) }
                onZoom(true)
            } else {
                // A pinch that shrinks the scale below 1, for example to 0.8, is snapped back to
                // 1.
                scale.value = 1f
                offsetX.value = 1f
                offsetY.value = 1f
                onZoom(false)
            }
            // Stop once every pointer has been lifted.
            if (pointerEvent.changes.all { it.pressed.not() }) return@awaitPointerEventScope
            pointerEvent = awaitPointerEvent()
        }
    }
}
