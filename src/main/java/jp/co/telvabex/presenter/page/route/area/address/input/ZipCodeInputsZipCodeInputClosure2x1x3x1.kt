/*
 * A constraint block that places the constrained element directly below the input field, aligned
 * to its end edge.
 */
package jp.co.telvabex.presenter.page.route.area.address.input

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 入力欄の下端と末尾に合わせて配置する[ConstrainScope]
 *
 * @property inputTextField 入力欄のレイアウト参照
 */
class ZipCodeInputsZipCodeInputClosure2x1x3x1(
    private val inputTextField: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            // Only top and end are linked, so the start side stays unconstrained relative to the
            // field.
            top.linkTo(inputTextField.bottom)
            end.linkTo(inputTextField.end)
        }
    }
}
