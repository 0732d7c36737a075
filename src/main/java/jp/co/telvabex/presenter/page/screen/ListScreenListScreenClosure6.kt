/*
 * Debug-logs the given post id and user id string through Timber.
 */
package jp.co.telvabex.presenter.page.screen

import timber.log.Timber

/**
 * Output appears only if a Timber tree is planted.
 */
val ListScreenListScreenClosure6: (postID: Int, userID: String) -> Unit = { postID, userID ->
    Timber.d("ListScreen onTapNavigateRoute post_id: $postID, user_id: $userID")
}
