/*
 * Takes a post id and writes it to the Timber debug log.
 */
package jp.co.telvabex.presenter.page.screen

import timber.log.Timber

val MapScreenMapScreenClosure4: (postID: Int) -> Unit = { postID ->
    Timber.d("MapScreen onTapPreview post_id: $postID")
}
