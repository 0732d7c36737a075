/*
 * Logs the url under onTapUrl at debug level and opens nothing itself.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal val PostDetailListCellPostDetailListCellClosure11: (String) -> Unit = { url ->
    Timber.d("onTapUrl url: $url")
}
