/*
 * Preview tap handler that only writes the tapped post ID to the debug log through Timber.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

/**
 * プレビュータップ時に投稿IDをログ出力する処理
 */
internal object PostPreviewCellPostPreviewCellClosure : (Int) -> Unit {
    /**
     * 投稿IDをログ出力する
     */
    override fun invoke(postId: Int) {
        Timber.d("onTapPreview post_id: $postId")
    }
}
