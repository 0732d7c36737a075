/*
 * Binds a post id to the stock toggle, giving a no-argument tap callback.
 */
package jp.co.telvabex.presenter.page.route.users

internal fun UserPageUserPageOnTapStockClosure1x1(toggleStock: (Int) -> Unit, postId: Int): () -> Unit = {
  toggleStock(postId)
}
