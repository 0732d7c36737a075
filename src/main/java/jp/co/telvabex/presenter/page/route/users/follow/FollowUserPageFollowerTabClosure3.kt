/*
 * Logs a follower-tab post tap at debug level through Timber.
 */
package jp.co.telvabex.presenter.page.route.users.follow

import timber.log.Timber

internal object FollowUserPageFollowerTabClosure3 : () -> Unit {
    override fun invoke() {
        Timber.d("FollowerTab onTapPost")
    }
}
