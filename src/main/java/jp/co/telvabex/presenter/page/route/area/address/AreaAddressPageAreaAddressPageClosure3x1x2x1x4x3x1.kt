/*
 * Constraint block that places an element below the given input text field, sharing its start and
 * end edges.
 */
package jp.co.telvabex.presenter.page.route.area.address

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AreaAddressPageAreaAddressPageClosure3x1x2x1x4x3x1(
    private val inputTextField: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Measured from the field's top edge, not its bottom, so the 110 dp includes the field's
        // own height.
        constrainAs.top.linkTo(
            anchor = inputTextField.top,
            margin = 110.dp,
        )
        constrainAs.start.linkTo(inputTextField.start)
        constrainAs.end.linkTo(inputTextField.end)
    }
}
