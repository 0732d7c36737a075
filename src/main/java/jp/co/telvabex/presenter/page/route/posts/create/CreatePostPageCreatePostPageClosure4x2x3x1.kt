/*
 * Builds the category picker grid: it takes every entry of DefaultCategoryState except the one
 * keyed CategoryType.All and adds one grid item per entry, each drawn by
 * CreatePostPageCreatePostPageClosure4x2x3x1x1x1 with the same SaveableState.
 */
package jp.co.telvabex.presenter.page.route.posts.create

import androidx.compose.foundation.lazy.grid.LazyGridScope
import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.state.DefaultCategoryState

/**
 * カテゴリー選択：グリッド生成処理
 * */
class CreatePostPageCreatePostPageClosure4x2x3x1(
    private val saveableState: SaveableState,
) : (LazyGridScope) -> Unit {

    override fun invoke(gridScope: LazyGridScope) {
        val targetCategories = DefaultCategoryState.filter { (key, _) ->
            // ALL以外を表示する
            key != CategoryType.All
        }
        // Items are added in the order the filtered entries iterate, so the grid keeps the order
        // of DefaultCategoryState.
        for (content in targetCategories) {
            gridScope.item(
                content = { CreatePostPageCreatePostPageClosure4x2x3x1x1x1(content, saveableState)(this) }
            )
        }
    }
}
