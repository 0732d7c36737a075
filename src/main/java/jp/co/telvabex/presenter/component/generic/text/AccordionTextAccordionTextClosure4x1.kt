/*
 * Constraint block that adds no links, so the element it applies to gets no constraints from here.
 */
package jp.co.telvabex.presenter.component.generic.text

import androidx.constraintlayout.compose.ConstrainScope

// 制約を付けない
internal object AccordionTextAccordionTextClosure4x1 : (ConstrainScope) -> Unit {
    override fun invoke(ignored: ConstrainScope) {
    }
}
