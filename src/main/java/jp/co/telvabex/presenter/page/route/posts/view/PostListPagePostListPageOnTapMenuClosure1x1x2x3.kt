/*
 * Menu tap handler that passes the item type on, together with an ownership flag.
 */
package jp.co.telvabex.presenter.page.route.posts.view

import jp.co.telvabex.model.domain.PostModel

class PostListPagePostListPageOnTapMenuClosure1x1x2x3(
    private val onTapMenuItem: (type: Int, isOwner: Boolean) -> Unit,
    private val post: PostModel?,
    private val uid: String?
) : (Int) -> Unit {
    override fun invoke(type: Int) {
        // A null post and a null uid compare equal, so isOwner is true in that case.
        val isOwner = post?.userUid == uid
        onTapMenuItem(type, isOwner)
    }
}
