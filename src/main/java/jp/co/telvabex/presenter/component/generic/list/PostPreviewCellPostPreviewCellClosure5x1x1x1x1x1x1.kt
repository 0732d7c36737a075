package jp.co.telvabex.presenter.component.generic.list

/**
 * お気に入りタップ時
 * @param [onTapFavorite] お気に入りタップ時処理
 * @param [post] 投稿
 */
internal class PostPreviewCellPostPreviewCellClosure5x1x1x1x1x1x1(
    private val onTapFavorite: (Int) -> Unit,
    private val post: PostPreviewData
) : () -> Unit {
    /**
     * 実行
     */
    override fun invoke() {
        // Reads post.id when tapped, not when this object is created.
        onTapFavorite(post.id)
    }
}
