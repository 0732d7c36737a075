/*
 * Route-navigation callback that only logs the received post ID and user ID at Timber debug level.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal object PostDetailListPostDetailListClosure6 : (Int, String) -> Unit {
    override fun invoke(postId: Int, userId: String) {
        Timber.d("onTapNavigateRoute post_id: $postId, user_id: $userId")
    }

}
