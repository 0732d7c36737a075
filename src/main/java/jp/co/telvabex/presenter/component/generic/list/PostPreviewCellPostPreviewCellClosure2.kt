/*
 * Stock tap handler that only writes the given post ID to the debug log through Timber.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

/**
 * ストックタップ時に投稿IDをログ出力する処理
 */
internal object PostPreviewCellPostPreviewCellClosure2 : (Int) -> Unit {
    /**
     * 投稿IDをログ出力する
     */
    override fun invoke(postId: Int) {
        Timber.d("onTapStock post_id: $postId")
    }
}
