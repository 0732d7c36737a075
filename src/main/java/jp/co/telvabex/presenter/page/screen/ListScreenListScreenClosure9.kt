/*
 * Takes a post id and writes it to the Timber debug log.
 */
package jp.co.telvabex.presenter.page.screen

import timber.log.Timber

val ListScreenListScreenClosure9: (postId: Int) -> Unit = { postId ->
    Timber.d("ListScreen onTapComment post_id: $postId")
}
