/*
 * Composable label content for the toggle button that picks its string from the shared collapse
 * state and sizes it with the given font size.
 */
package jp.co.telvabex.presenter.component.generic.text

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.TextUnit

// 開閉ボタンのラベル
internal class AccordionTextAccordionTextClosure4x6(
    private val fontSizeSp: TextUnit,
    private val dirty: Int,
    private val collapse: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Reading collapse.value during composition subscribes this label, so it recomposes and
        // swaps its string whenever the state flips.
        Text(
            text = if (collapse.value) {
                "…もっと見る"
            } else {
                "少なく表示"
            },
            fontSize = fontSizeSp,
        )
    }
}
