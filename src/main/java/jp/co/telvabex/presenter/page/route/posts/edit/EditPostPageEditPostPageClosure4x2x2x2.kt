/*
 * Caption change handler that stores accepted text both as the caption and inside a copy of the
 * post.
 */
package jp.co.telvabex.presenter.page.route.posts.edit

internal class EditPostPageEditPostPageClosure4x2x2x2(
  private val viewModel: EditPostPageViewModel,
  private val saveableState: SaveableState
) : (String) -> Unit {
  override fun invoke(it: String) {
    // The limit is inclusive, so text of exactly the maximum length is kept; longer input is
    // ignored.
    if (it.length <= viewModel.maxLengthOfCaption) {
      saveableState.caption = it
      saveableState.post = saveableState.post.copy(
        caption = saveableState.caption
      )
    }
  }
}
