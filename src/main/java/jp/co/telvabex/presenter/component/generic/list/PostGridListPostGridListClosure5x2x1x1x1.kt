/*
 * Composable lambda that draws one grid item: it turns the held PostModel into grid cell display
 * data and draws a full-width PostGridCell, passing the three tap callbacks and the nickname flag
 * through unchanged.
 */
package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import jp.co.telvabex.model.domain.PostModel

/**
 * Grid用の投稿プレビューのラッパーCompose
 */
internal class PostGridListPostGridListClosure5x2x1x1x1(
    // 投稿のデータ
    private val model: PostModel,
    // プレビュータップ時処理
    private val onTapGridCell: (Int) -> Unit,
    // お気に入りタップ時処理
    private val onTapFavorite: (Int) -> Unit,
    // ストックタップ時処理
    private val onTapStock: (Int) -> Unit,
    // ニックネーム非表示かどうか
    private val isHiddenNickname: Boolean
) : @Composable (LazyGridItemScope) -> Unit {
    /**
     * Composable
     * @param [scope] グリッド項目のスコープ
     */
    @Composable
    override fun invoke(
        scope: LazyGridItemScope
    ) {
        // The cast throws ClassCastException unless PostDisplay.from returns a PostGridCellData
        // for this model.
        val postData = PostModel.PostDisplay.from(post = model) as PostGridCellData
        // The scope parameter is not used here; fillMaxWidth makes the cell take the full width it
        // is given by the grid.
        PostGridCell(
            post = postData,
            onTapGridCell = onTapGridCell,
            onTapFavorite = onTapFavorite,
            onTapStock = onTapStock,
            modifier = Modifier.fillMaxWidth(),
            isHiddenNickname = isHiddenNickname
        )
    }
}
