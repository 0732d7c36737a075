package jp.co.telvabex.presenter.component.generic.list

/**
 * いいね押下時処理
 * @param onTapFavorite いいね押下時処理
 * @param post 処理対象の投稿
 */
internal class CompactPostPreviewCellCompactPostPreviewCellClosure5x1x1x2x1(
    private val onTapFavorite: (Int) -> Unit,
    private val post: PostPreviewData
):  () -> Unit {
    /**
     * Sends only the id of the post given when this object was built.
     */
    override fun invoke() {
        onTapFavorite(post.id)
    }
}
