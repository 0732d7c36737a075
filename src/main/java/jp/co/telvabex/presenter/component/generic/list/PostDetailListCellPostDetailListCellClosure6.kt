/*
 * Logs the given post id under onTapComment at debug level only.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal val PostDetailListCellPostDetailListCellClosure6: (Int) -> Unit = { post_id ->
    Timber.d("onTapComment post_id: $post_id")
}
