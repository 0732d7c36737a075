/*
 * Binds one post to onTapFavorite, so a call with no arguments forwards that post's id to it.
 */
package jp.co.telvabex.presenter.component.generic.list

internal class PostGridCellPostGridCellClosure5x2x1x1x1(
    private val onTapFavorite: (Int) -> Unit,
    private val post: PostGridCellData
) : () -> Unit {
    override fun invoke() {
        onTapFavorite(post.id)
    }
}
