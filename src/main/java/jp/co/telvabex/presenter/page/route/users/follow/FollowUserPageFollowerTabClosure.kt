/*
 * Logs the tapped follower cell's user id at debug level through Timber.
 */
package jp.co.telvabex.presenter.page.route.users.follow

import timber.log.Timber

internal object FollowUserPageFollowerTabClosure : (String) -> Unit {
    override fun invoke(it: String) {
        Timber.d("FollowerTab onTapCell userId: $it")
    }
}
