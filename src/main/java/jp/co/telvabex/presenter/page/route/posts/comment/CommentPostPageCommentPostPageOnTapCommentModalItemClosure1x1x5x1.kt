/*
 * Singleton callback for the comment modal that only closes the bottom drawer by dispatching
 * CloseModalBottomDrawer to the shared store.
 */
package jp.co.telvabex.presenter.page.route.posts.comment

import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

internal object CommentPostPageCommentPostPageOnTapCommentModalItemClosure1x1x5x1: () -> Unit {
    override fun invoke() {
        store.dispatch(Action.CloseModalBottomDrawer)
    }
}
