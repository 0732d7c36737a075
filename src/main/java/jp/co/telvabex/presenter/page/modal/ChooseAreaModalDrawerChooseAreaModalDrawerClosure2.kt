/*
 * No-argument add-area tap callback whose only effect is a debug log.
 */
package jp.co.telvabex.presenter.page.modal

import timber.log.Timber

internal object ChooseAreaModalDrawerChooseAreaModalDrawerClosure2 : () -> Unit {
    override fun invoke() {
        Timber.d("ChooseAreaModalDrawer onTapAddArea")
    }
}
