/*
 * Text-layout callback that writes into the caller's overflow state whether the laid-out text
 * exceeded its height, and reads the shared collapse state to decide when to record it.
 */
package jp.co.telvabex.presenter.component.generic.text

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

internal class AccordionTextAccordionTextClosure4x2x1(
    private val collapse: MutableState<Boolean>,
    private val overflow: MutableState<Boolean>,
) : (TextLayoutResult) -> Unit {
    override fun invoke(it: TextLayoutResult) {
        // テキストがオーバーフローチェックのタイミング: アコーディオンの状態が閉じる時
        if (collapse.value) {
            // This is skipped while expanded, so overflow keeps the last result measured in the
            // collapsed state.
            overflow.value = it.didOverflowHeight
        }
    }
}
