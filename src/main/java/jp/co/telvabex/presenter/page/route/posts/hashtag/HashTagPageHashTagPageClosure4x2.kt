/*
 * A no-op action for callers that need a () -> Unit.
 */
package jp.co.telvabex.presenter.page.route.posts.hashtag

object HashTagPageHashTagPageClosure4x2 : () -> Unit {
    override fun invoke() {
    }
}
