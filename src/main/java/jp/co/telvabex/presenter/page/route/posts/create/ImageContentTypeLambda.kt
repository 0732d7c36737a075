package jp.co.telvabex.presenter.page.route.posts.create

import jp.co.telvabex.model.dataclass.post.UploadImageDataClass

/**
 * Content type of the item at the given index; all items share the default (null) type.
 */
class ImageContentTypeLambda(private val items: List<UploadImageDataClass>) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        // Still throws for an out-of-range index, although the item is unused.
        items[index]
        return null
    }
}
