/*
 * Opens the comment screen for one post by navigating to a route built from postId.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.navigation.NavController

//for see comments
class HomeTopPageHomeTopPageOnTapCommentClosure1x1 constructor(
    private val navController: NavController,
    private val postId: Int,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("posts/comment/$postId")
    }
}
