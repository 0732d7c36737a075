/*
 * Binds one postId to toggleStock, giving a no-argument tap handler.
 */
package jp.co.telvabex.presenter.page.route.posts.hashtag

class HashTagPageHashTagPageOnTapStockClosure1x1(private val toggleStock: (Int) -> Unit, private val postId : Int) : () -> Unit {
    override fun invoke() {
        toggleStock(postId)
    }
}
