/*
 * Cancel handler that only dispatches CloseModalBottomDrawer to the global store and changes no
 * page state.
 */
package jp.co.telvabex.presenter.page.route.posts.view

import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

object PostListPagePostListPageOnTapMenuItemClosure1x5x1 : () -> Unit {
    override fun invoke() {
        store.dispatch(Action.CloseModalBottomDrawer)
    }
}
