/*
 * Composable button that, when tapped, clears state.menuType, dispatches CloseModalBottomDrawer to
 * the global store, and pops the back stack only when state.posts is empty; its label comes from a
 * shared composable singleton.
 */
package jp.co.telvabex.presenter.page.route.posts.view

import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

internal class PostListPagePostListPageClosure4x1x2(private val state: State, private val navController: NavController) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TextButton(
            onClick = {
                state.menuType = null
                store.dispatch(Action.CloseModalBottomDrawer)

                val isEmptyPost = state.posts.size == 0

                // Leave the page once no posts remain
                if (isEmptyPost) {
                    // With zero posts the user goes back to the previous destination; with one or
                    // more posts the page stays open.
                    navController.popBackStack()
                }
            },
            content = ComposableSingletons.PostListPageKt.okText
        )
    }
}
