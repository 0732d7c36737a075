/*
 * Handles caption edits and mirrors accepted text into both saveableState.caption and the post's
 * caption.
 */
package jp.co.telvabex.presenter.page.route.posts.create

internal class CreatePostPageCreatePostPageClosure4x2x2x2(private val viewModel: CreatePostPageViewModel, private val saveableState: SaveableState) : (String) -> Unit {
    override operator fun invoke(s: String) {
        // Input over the limit is discarded whole rather than cut. With a limit of 10, an
        // 11-character string leaves the caption unchanged.
        if (s.length <= viewModel.maxLengthOfCaption) {
            saveableState.caption = s
            saveableState.post = saveableState.post.copy(caption = saveableState.caption)
        }
    }
}
