/*
 * Click handler for the toggle button that reports the collapse state, then flips it.
 */
package jp.co.telvabex.presenter.component.generic.text

import androidx.compose.runtime.MutableState

// 現在の状態を通知してから開閉を切り替える
internal class AccordionTextAccordionTextClosure4x5x1(
    private val onChangeCollapse: (Boolean) -> Unit,
    private val collapse: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The callback receives the value from before the toggle, for example true on the tap that
        // expands.
        onChangeCollapse(collapse.value)
        collapse.value = !collapse.value
    }
}
