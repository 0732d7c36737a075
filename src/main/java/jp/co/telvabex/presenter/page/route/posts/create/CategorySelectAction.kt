/*
 * Replaces the post's categories with one category, the pair's first value cast to Int.
 */
package jp.co.telvabex.presenter.page.route.posts.create

internal class CategorySelectAction(private val saveableState: SaveableState) : (Pair<Any, String>) -> Unit {
    override operator fun invoke(it: Pair<Any, String>) {
        saveableState.post = saveableState.post.copy(categories = listOf(it.first as Int))
    }
}
