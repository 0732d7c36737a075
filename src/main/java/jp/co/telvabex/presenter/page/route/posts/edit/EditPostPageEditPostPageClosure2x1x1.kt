/*
 * Fills the upload slots from an existing post and then builds the edit request from them. For
 * each image that has a display order, it downloads the image URL with Coil, resizes the bitmap
 * and writes it into slot displayOrder − 1 along with that image's id. Only after every image is
 * handled does it build the PUT data from the caption, the category raw values and each slot's
 * data, so the request includes the images just loaded. Finally it copies the caption into the
 * editable caption state.
 */
package jp.co.telvabex.presenter.page.route.posts.edit

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import jp.co.telvabex.model.dataclass.post.PostImageDataClass
import jp.co.telvabex.model.dataclass.post.UploadImageDataClass
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.presenter.page.route.posts.resizeImage
import jp.co.telvabex.repository.webapi.post_detail.PostApi
import kotlinx.coroutines.CoroutineScope

/**
 * 画像読み込み
 *
 * @param post 投稿
 * @param saveableState 状態
 * @param context コンテキスト
 */
internal class EditPostPageEditPostPageClosure2x1x1(
    private val post: PostModel,
    private val saveableState: SaveableState,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        post.images?.forEach { image ->
            image.displayOrder?.let {
                // The list is copied again for each image, so every write starts from the slots
                // already stored by earlier images.
                val newImages = saveableState.uploadImages.toMutableList()
                val imageLoader = ImageLoader(context)
                val request = ImageRequest.Builder(context).data(image.imageUrl).build()
                val drawable = (imageLoader.execute(request) as? SuccessResult)?.drawable
                // displayOrder is 1-based: an order of 1 fills index 0 and 3 fills index 2. An
                // order below 1 or above the slot count throws IndexOutOfBoundsException.
                newImages[it - 1] = UploadImageDataClass(
                    bitmap = resizeImage((drawable as? BitmapDrawable)?.bitmap),
                    data = PostImageDataClass(image.id, null, it))
                saveableState.uploadImages = newImages.toList()
            }
        }
        val caption = post.caption
        val displayOrder = post.categories?.map { it.rawValue }
        val images: MutableList<PostImageDataClass> = mutableListOf()
        saveableState.uploadImages.forEach { image ->
            image.data?.let { images.add(it) }
        }
        saveableState.post = PostApi.Put.Request.Data(caption, displayOrder, images)
        // A null caption becomes an empty string.
        saveableState.caption = saveableState.post.caption ?: ""
    }
}
