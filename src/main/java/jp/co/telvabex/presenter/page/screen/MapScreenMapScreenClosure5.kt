/*
 * Takes a post id and writes it to the Timber debug log.
 */
package jp.co.telvabex.presenter.page.screen

import timber.log.Timber

val MapScreenMapScreenClosure5: (postID: Int) -> Unit = { postID ->
    Timber.d("MapScreen onTapStock post_id: $postID")
}
