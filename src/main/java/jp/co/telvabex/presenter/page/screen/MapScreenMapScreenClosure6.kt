/*
 * Takes an Int and writes it to the Timber debug log.
 */
package jp.co.telvabex.presenter.page.screen

import timber.log.Timber

val MapScreenMapScreenClosure6: (userID: Int) -> Unit = { userID ->
    Timber.d("MapScreen onTapFavorite post_id: $userID")
}
