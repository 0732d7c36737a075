/*
 * Holds the post id and page index for the video player and resolves the post from the
 * repository's cache.
 */
package jp.co.telvabex.presenter.page.route.videos

import androidx.lifecycle.ViewModel
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.repository.PostRepository
import jp.co.telvabex.repository.PostRepositoryImpl

class VideoPlayerPageViewModel(
    val postId: Int?,
    val currentPage: Int = 0,
    private val postRepository: PostRepository = PostRepositoryImpl()
): ViewModel(){

    /**
     * Read from the cache on every access; nothing is fetched here.
     */
    val post: PostModel?
        get() {
            return postRepository.cache[postId]
        }
}
