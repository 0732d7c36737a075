/*
 * Holds the post edit screen's editable values as Compose snapshot state, so assigning any of them
 * triggers recomposition. It also provides a Saver that flattens the values into a three-element
 * list and rebuilds them in the same order.
 */
package jp.co.telvabex.presenter.page.route.posts.edit

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.setValue
import jp.co.telvabex.model.dataclass.post.UploadImageDataClass
import jp.co.telvabex.repository.webapi.post_detail.PostApi

/**
 * By default the image list starts with four empty UploadImageDataClass entries.
 */
internal class SaveableState(
    post: PostApi.Put.Request.Data = PostApi.Put.Request.Data(),
    uploadImages: List<UploadImageDataClass> = List(4) { UploadImageDataClass() },
    caption: String = ""
) {
    /** 投稿データ */
    var post by mutableStateOf(value = post)

    /** アップロードする画像データ */
    var uploadImages by mutableStateOf(value = uploadImages)

    /** 入力されたキャプション */
    var caption by mutableStateOf(value = caption)

    companion object {

        // Restore reads entries by position, so the save order (post, images, caption) must stay
        // in step with it; a null caption comes back as an empty string.
        val saver: Saver<SaveableState, *> = listSaver(
            save = {
                listOf<Any>(
                    it.post,
                    it.uploadImages,
                    it.caption
                )
            },
            restore = {
                @Suppress("UNCHECKED_CAST")
                SaveableState(
                    it[0] as PostApi.Put.Request.Data,
                    it[1] as List<UploadImageDataClass>,
                    it[2] as String? ?: ""
                )
            }
        )
    }
}
