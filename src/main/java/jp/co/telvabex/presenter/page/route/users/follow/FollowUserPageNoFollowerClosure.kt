/*
 * Tap handler for the empty follower view that only writes a debug log.
 */
package jp.co.telvabex.presenter.page.route.users.follow

import timber.log.Timber

internal object FollowUserPageNoFollowerClosure : () -> Unit {
    override fun invoke() {
        Timber.d("NoFollower onTapPost")
    }
}
