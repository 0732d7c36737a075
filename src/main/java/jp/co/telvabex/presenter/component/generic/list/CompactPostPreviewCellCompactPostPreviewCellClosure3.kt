/*
 * Default favorite-tap handler that takes a post id and only writes it to the debug log.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

/**
 * いいね押下時処理のデフォルト実装：ログを出力
 */
internal object CompactPostPreviewCellCompactPostPreviewCellClosure3: (Int) -> Unit {
    override fun invoke(postId: Int) {
        Timber.d("onTapFavorite post_id: $postId")
    }
}
