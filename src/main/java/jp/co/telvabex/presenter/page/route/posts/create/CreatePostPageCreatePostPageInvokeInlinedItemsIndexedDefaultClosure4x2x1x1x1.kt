package jp.co.telvabex.presenter.page.route.posts.create

import jp.co.telvabex.model.dataclass.post.UploadImageDataClass

/**
 * Resolves the key of the item at the given index.
 */
class CreatePostPageCreatePostPageInvokeInlinedItemsIndexedDefaultClosure4x2x1x1x1(private val key: (Int, UploadImageDataClass) -> Any, private val items: List<UploadImageDataClass>) : (Int) -> Any {
    /**
     * Passes both index and item to key; an out-of-range index throws.
     */
    override operator fun invoke(index: Int): Any = key(index, items[index])
}
