/*
 * Logs the isExpand flag under onTapCollapse and leaves all other state unchanged.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal val PostDetailListCellPostDetailListCellClosure12: (Boolean) -> Unit = { isExpand ->
    Timber.d("onTapCollapse $isExpand")
}
