/*
 * Back action that pops the top destination off the given NavController's back stack.
 */
package jp.co.telvabex.presenter.page.route.posts.create.location

import androidx.navigation.NavController

internal class PostLocationPagePostLocationPageClosure3x1x6x1x1(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
