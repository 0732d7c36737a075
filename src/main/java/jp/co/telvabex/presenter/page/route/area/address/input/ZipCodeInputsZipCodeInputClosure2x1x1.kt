/*
 * A constraint block that applies no links at all, leaving its reference unpositioned.
 */
package jp.co.telvabex.presenter.page.route.area.address.input

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 無処理のConstrainScope
 */
object ZipCodeInputsZipCodeInputClosure2x1x1 : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
    }
}
