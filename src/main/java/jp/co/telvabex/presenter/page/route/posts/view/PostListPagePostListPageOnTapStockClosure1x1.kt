/*
 * Turns a per-post toggle callback into a no-argument click handler by binding one post id.
 */
package jp.co.telvabex.presenter.page.route.posts.view

internal class PostListPagePostListPageOnTapStockClosure1x1(
    private val toggleStock: (postId: Int) -> Unit,
    private val postId: Int
) : () -> Unit {
    override fun invoke() {
        toggleStock(postId)
    }
}
