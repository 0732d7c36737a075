/*
 * Logs a following-tab search tap at debug level through Timber only.
 */
package jp.co.telvabex.presenter.page.route.users.follow

import timber.log.Timber

internal object FollowUserPageFollowingTabClosure3 : () -> Unit {
    override fun invoke() {
        Timber.d("FollowingTab onTapSearch")
    }
}
