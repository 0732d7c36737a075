/*
 * Tap handler that navigates to one post's comment route; for example, postId 42 gives
 * "posts/comment/42".
 */
package jp.co.telvabex.presenter.page.route.posts.view

import androidx.navigation.NavController

class PostListPagePostListPageOnTapCommentClosure1x1(private val navController: NavController, private val postId: Int) :
    () -> Unit {
    override fun invoke() {
        navController.navigate("posts/comment/$postId")
    }
}
