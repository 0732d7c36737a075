/*
 * Debug-logs the post id and current page passed to it through Timber.
 */
package jp.co.telvabex.presenter.page.screen

import timber.log.Timber

/**
 * Output appears only if a Timber tree is planted.
 */
val ListScreenListScreenClosure5: (postID: Int, currentPage: Int) -> Unit = { postID, currentPage ->
    Timber.d("onTapImage post_id: $postID currentPage: $currentPage")
}
