/*
 * Logs the post id under onTapShare and performs no sharing itself.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal val PostDetailListCellPostDetailListCellClosure8: (Int) -> Unit = { post_id ->
    Timber.d("onTapShare post_id: $post_id")
}
