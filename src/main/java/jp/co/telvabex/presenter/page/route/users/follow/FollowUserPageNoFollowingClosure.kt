/*
 * Tap handler for the empty following view that only writes a debug log.
 */
package jp.co.telvabex.presenter.page.route.users.follow

import timber.log.Timber

internal object FollowUserPageNoFollowingClosure : () -> Unit {
    override fun invoke() {
        Timber.d("NoFollowing onTapSearch")
    }
}
