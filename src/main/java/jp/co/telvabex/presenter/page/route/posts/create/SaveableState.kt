/*
 * Holds the post being created (request data, four image slots by default, and caption) as Compose
 * state, and keeps it across recreation through a list-based Saver.
 */
package jp.co.telvabex.presenter.page.route.posts.create

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.setValue
import jp.co.telvabex.model.dataclass.post.UploadImageDataClass
import jp.co.telvabex.repository.webapi.top.PostsApi

class SaveableState(
    post: PostsApi.Post.Request.Data = PostsApi.Post.Request.Data(),
    uploadImages: List<UploadImageDataClass> = List(4) { UploadImageDataClass() },
    caption: String = ""
) {
    var post by mutableStateOf(post)
    var uploadImages by mutableStateOf(uploadImages)
    var caption by mutableStateOf(caption)

    companion object {
        // Save packs the three values into a list in a fixed order, and restore reads them back by
        // index, so both sides must change together; a null caption comes back as an empty string.
        val Saver = listSaver<SaveableState, Any>(
            save = { listOf(it.post, it.uploadImages, it.caption) },
            restore = {
                SaveableState(
                    it[0] as PostsApi.Post.Request.Data,
                    it[1] as List<UploadImageDataClass>,
                    it[2] as String? ?: ""
                )
            }
        )
    }
}
