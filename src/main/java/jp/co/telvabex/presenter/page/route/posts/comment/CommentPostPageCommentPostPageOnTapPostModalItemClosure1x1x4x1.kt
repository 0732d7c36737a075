/*
 * Singleton callback for the post modal that does nothing but close the bottom drawer through the
 * shared store.
 */
package jp.co.telvabex.presenter.page.route.posts.comment

import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

internal object CommentPostPageCommentPostPageOnTapPostModalItemClosure1x1x4x1: () -> Unit {
    override fun invoke() {
        store.dispatch(Action.CloseModalBottomDrawer)
    }
}
