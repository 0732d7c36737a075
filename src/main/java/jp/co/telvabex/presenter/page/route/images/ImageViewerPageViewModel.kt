/*
 * Holds the post id and starting page. Each read of post looks up the repository cache again, so a
 * post that is not cached gives null.
 */
package jp.co.telvabex.presenter.page.route.images

import androidx.lifecycle.ViewModel
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.repository.PostRepository
import jp.co.telvabex.repository.PostRepositoryImpl

class ImageViewerPageViewModel(
    val postId: Int?,
    val currentPage: Int = 0,
    private val postRepository: PostRepository = PostRepositoryImpl(),
) :
    ViewModel() {

    val post: PostModel? get() = postRepository.cache[postId]
}
