/*
 * Empty ConstrainScope block: the element it is applied to gets no layout constraints from it.
 */
package jp.co.telvabex.presenter.page.route.area.address

import androidx.constraintlayout.compose.ConstrainScope

internal object AreaAddressPageAreaAddressPageClosure3x1x2x1x4x1 : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {}
}
