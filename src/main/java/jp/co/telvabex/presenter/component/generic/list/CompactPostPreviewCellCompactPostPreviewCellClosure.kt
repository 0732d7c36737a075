/*
 * Default preview-tap handler that takes a post id and only writes it to the debug log.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

/**
 * プレビュー押下時処理のデフォルト実装：ログを出力
 */
internal object CompactPostPreviewCellCompactPostPreviewCellClosure: (Int) -> Unit {
        override fun invoke(postId: Int) {
            Timber.d("onTapPreview post_id: $postId")
        }
}
