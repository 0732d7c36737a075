/*
 * Slider-change callback that stores the raw slider position and turns it into an integer radius
 * on state.area.
 */
package jp.co.telvabex.presenter.page.route.area.confirm

import androidx.compose.runtime.MutableState
import kotlin.math.ceil

internal class AreaConfirmPageAreaConfirmPageClosure2x1x2x6x1x1(
    private val maxRadius: Double,
    private val state: State,
    private val sliderPosition: MutableState<Float>
) : (Float) -> Unit {
    override fun invoke(it: Float) {
        sliderPosition.value = it

        val newPosition = sliderPosition.value

        // Rounds up, so a position of 0.25 with maxRadius 1000.0 gives 250, and 0.2501 gives 251.
        val ceil = ceil((newPosition * maxRadius))
        state.area = state.area?.copy(radius = ceil.toInt())
    }
}
