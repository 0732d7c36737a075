/*
 * Logs the post id under onTapMenu at debug level and does nothing more.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal val PostDetailListCellPostDetailListCellClosure2: (Int) -> Unit = { post_id ->
    Timber.d("onTapMenu post_id: $post_id")
}
