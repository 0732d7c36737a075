/*
 * Constraint block for the toggle button that links it to the text's end edge, and picks its
 * vertical anchor from the shared collapse state on each invocation.
 */
package jp.co.telvabex.presenter.component.generic.text

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 開閉ボタンをテキストの右端に配置し、閉じている時は下端に重ね、開いている時は下に並べる
internal class AccordionTextAccordionTextClosure4x4x1(
    private val constraintText: ConstrainedLayoutReference,
    private val collapse: MutableState<Boolean>,
) : (ConstrainScope) -> Unit {
    override fun invoke(it: ConstrainScope) {
        // The 19dp end inset applies in both states.
        it.end.linkTo(constraintText.end, 19.dp)
        if (collapse.value) {
            // Its bottom edge sits 8dp above the text's bottom edge.
            it.bottom.linkTo(constraintText.bottom, 8.dp)
        } else {
            // With a zero margin, the button's top is flush with the text's bottom edge.
            it.top.linkTo(constraintText.bottom, 0.dp)
        }
    }
}
