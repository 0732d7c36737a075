/*
 * Callback taking an area id and only logging it at debug level.
 */
package jp.co.telvabex.presenter.page.modal

import timber.log.Timber

internal object ChooseAreaModalDrawerChooseAreaModalDrawerClosure : (Int) -> Unit {
    override fun invoke(areaId: Int) {
        Timber.d("areaId: $areaId")
    }
}
