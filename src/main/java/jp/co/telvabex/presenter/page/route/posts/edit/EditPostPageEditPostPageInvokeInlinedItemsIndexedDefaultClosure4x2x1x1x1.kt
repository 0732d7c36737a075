/*
 * Turns a list position into a key by calling key with that index and the item at it.
 */
package jp.co.telvabex.presenter.page.route.posts.edit

class EditPostPageEditPostPageInvokeInlinedItemsIndexedDefaultClosure4x2x1x1x1(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
