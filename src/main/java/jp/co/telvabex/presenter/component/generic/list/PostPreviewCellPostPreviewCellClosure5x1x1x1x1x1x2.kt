package jp.co.telvabex.presenter.component.generic.list

/**
 * ストックタップ時
 * @param [onTapStock] ストックタップ時処理
 * @param [post] 投稿
 */
internal class PostPreviewCellPostPreviewCellClosure5x1x1x1x1x1x2(
    private val onTapStock: (Int) -> Unit,
    private val post: PostPreviewData
) : () -> Unit {
    /**
     * 実行
     */
    override fun invoke() {
        // Reads post.id when tapped, not when this object is created.
        onTapStock(post.id)
    }
}
