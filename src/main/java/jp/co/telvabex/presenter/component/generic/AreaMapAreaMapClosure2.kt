/*
 * An Int callback whose only effect is to log the number at Timber debug level.
 */
package jp.co.telvabex.presenter.component.generic

import timber.log.Timber

internal object AreaMapAreaMapClosure2: (Int) -> Unit {
    override fun invoke(p1: Int) {
        Timber.d(p1.toString())
    }
}
