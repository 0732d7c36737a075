/*
 * Takes a post id and writes it to the Timber debug log.
 */
package jp.co.telvabex.presenter.page.screen

import timber.log.Timber

val ListScreenListScreenClosure7: (postID: Int) -> Unit = { postID ->
    Timber.d("ListScreen onTapFavorite post_id: $postID")
}
