/*
 * No-argument callback that does nothing when invoked.
 */
package jp.co.telvabex.presenter.page.route.posts.view

object PostListPagePostListPageClosure4x1x1 : () -> Unit {
    override fun invoke() {
    }
}
