/*
 * Navigation options block: launchSingleTop keeps a duplicate destination off the top of the back
 * stack, and restoreState brings back any saved destination state.
 */
package jp.co.telvabex.presenter.page.route.posts.view

import androidx.navigation.NavOptionsBuilder

object PostListPagePostListPageOnTapImageClosure1x1x1 : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.launchSingleTop = true
        builder.restoreState = true
    }
}
