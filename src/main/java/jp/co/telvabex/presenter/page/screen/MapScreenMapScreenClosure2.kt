/*
 * Takes a post id and writes it to the Timber debug log.
 */
package jp.co.telvabex.presenter.page.screen

import timber.log.Timber

val MapScreenMapScreenClosure2: (postID: Int) -> Unit = { postID ->
    Timber.d("MapScreen onMarkerTap: $postID")
}
