/*
 * Renders the category selection sheet from the saved category state and passes it a tap handler
 * built from the saved state and the filter callback.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import jp.co.telvabex.presenter.page.route.tab.home.category.CategorySelectSheet

class HomeTopPageHomeTopPageOnTapEveryCategoryChoiceClosure1x1(
    private val savableState: HomeTopSavableState,
    private val filterWithCategory: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val categoryState = savableState.categoryState
        // Keyed on both constructor values, so the same handler object is kept across
        // recompositions and rebuilt only when either one changes.
        val onTapCategory = remember(savableState, filterWithCategory) {
            HomeTopPageHomeTopPageOnTapEveryCategoryChoiceClosure1x1x1x1(savableState, filterWithCategory)
        }
        CategorySelectSheet(
            categoryState,
            onTapCategory
        )
    }

}
