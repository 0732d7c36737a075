/*
 * Binds one post to onTapStock, so a call with no arguments forwards that post's id to it.
 */
package jp.co.telvabex.presenter.component.generic.list

internal class PostGridCellPostGridCellClosure5x2x1x1x2(
    private val onTapStock: (Int) -> Unit,
    private val post: PostGridCellData
) : () -> Unit {
    override fun invoke() {
        onTapStock(post.id)
    }
}
