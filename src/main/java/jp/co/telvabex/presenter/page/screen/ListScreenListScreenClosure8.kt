/*
 * Takes an Int and writes it to the Timber debug log.
 */
package jp.co.telvabex.presenter.page.screen

import timber.log.Timber

val ListScreenListScreenClosure8: (userID: Int) -> Unit = { userID ->
    Timber.d("ListScreen onTapFavoriteUser post_id: $userID")
}
