/*
 * Logs a following-tab toggle tap at debug level through Timber and does nothing else.
 */
package jp.co.telvabex.presenter.page.route.users.follow

import timber.log.Timber

internal object FollowUserPageFollowingTabClosure2 : (String) -> Unit {
    override fun invoke(it: String) {
        Timber.d("FollowingTab onTapToggleButton")
    }
}
