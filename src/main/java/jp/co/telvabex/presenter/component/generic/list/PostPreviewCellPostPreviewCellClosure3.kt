/*
 * Favorite tap handler that only writes the given post ID to the debug log through Timber.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

/**
 * お気に入りタップ時に投稿IDをログ出力する処理
 */
internal object PostPreviewCellPostPreviewCellClosure3 : (Int) -> Unit {
    /**
     * 投稿IDをログ出力する
     */
    override fun invoke(postId: Int) {
        Timber.d("onTapFavorite post_id: $postId")
    }
}
