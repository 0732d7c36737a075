/*
 * Logs the post id and user id pair under onTapNavigateRoute; no navigation happens in this
 * lambda.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal val PostDetailListCellPostDetailListCellClosure4: (Int, String) -> Unit = { post_id, user_id ->
    Timber.d("onTapNavigateRoute post_id: $post_id, user_id: $user_id")
}
