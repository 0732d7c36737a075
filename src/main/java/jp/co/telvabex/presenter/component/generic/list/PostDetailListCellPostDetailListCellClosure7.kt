/*
 * Writes one debug log line under onTapStock with the post id.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal val PostDetailListCellPostDetailListCellClosure7: (Int) -> Unit = { post_id ->
    Timber.d("onTapStock post_id: $post_id")
}
