/*
 * Binds a fixed post id, so a no-argument tap calls toggleStock with that id.
 */
package jp.co.telvabex.presenter.page.route.tab.home

class HomeTopPageHomeTopPageOnTapStockClosure1x1(
    private val toggleStock: (Int) -> Unit,
    private val postId: Int
) : () -> Unit {

    override fun invoke() {
        toggleStock(postId)
    }

}
