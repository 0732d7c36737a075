/*
 * Logs the post id under onTapFavorite and changes no favorite state.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal val PostDetailListCellPostDetailListCellClosure5: (Int) -> Unit = { post_id ->
    Timber.d("onTapFavorite post_id: $post_id")
}
