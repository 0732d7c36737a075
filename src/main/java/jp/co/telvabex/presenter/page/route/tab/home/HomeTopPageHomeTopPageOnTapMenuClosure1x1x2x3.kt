/*
 * Forwards a menu index together with whether the post's userUid equals uid; a null post with a
 * null uid also counts as a match.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import jp.co.telvabex.model.domain.PostModel

class HomeTopPageHomeTopPageOnTapMenuClosure1x1x2x3(
    private val onTapMenuItem: (Int, Boolean) -> Unit,
    private val post: PostModel?,
    private val uid: String?
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        onTapMenuItem(index, post?.userUid == uid)
    }

}
