/*
 * Logs the post id under onTapFavoriteUser and has no other effect.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal val PostDetailListCellPostDetailListCellClosure9: (Int) -> Unit = { post_id ->
    Timber.d("onTapFavoriteUser post_id: $post_id")
}
