/*
 * Binds one post to a bookmark handler as a no-argument callback, so each tap passes that post's
 * id.
 */
package jp.co.telvabex.presenter.component.generic.list

/**
 * ブックマーク/ブックマーク解除の押下時処理
 * @param onTapStock ブックマーク/ブックマーク解除押下時処理
 * @param post 処理対象の投稿
 */
internal class CompactPostPreviewCellCompactPostPreviewCellClosure5x1x1x2x2(
    private val onTapStock: (Int) -> Unit,
    private val post: PostPreviewData
): () -> Unit {
    override fun invoke() {
        onTapStock(post.id)
    }
}
