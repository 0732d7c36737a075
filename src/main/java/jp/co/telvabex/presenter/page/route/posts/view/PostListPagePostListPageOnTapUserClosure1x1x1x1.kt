/*
 * Navigation options that pop back to "launcher", saving its state, then navigate single-top and
 * restore any saved state.
 */
package jp.co.telvabex.presenter.page.route.posts.view

import androidx.navigation.NavOptionsBuilder

internal object PostListPagePostListPageOnTapUserClosure1x1x1x1 : (NavOptionsBuilder) -> Unit {
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.popUpTo("launcher") {
            saveState = true
        }
        navOptionsBuilder.launchSingleTop = true
        navOptionsBuilder.restoreState = true
    }
}
