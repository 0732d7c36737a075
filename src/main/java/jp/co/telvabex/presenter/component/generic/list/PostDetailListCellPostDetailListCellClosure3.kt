/*
 * Logs the post id and current page index together under onTapImage and has no other side effect.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal val PostDetailListCellPostDetailListCellClosure3: (Int, Int) -> Unit = { post_id, currentPage ->
    Timber.d("onTapImage post_id: $post_id currentPage: $currentPage")
}
