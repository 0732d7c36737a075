package jp.co.telvabex.presenter.page.route.tab.home

import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.state.CategoryStateValue

// store the chosen categories into savableState
// and filter the list by them
class HomeTopPageHomeTopPageOnTapEveryCategoryChoiceClosure1x1x1x1 constructor(
    private val savableState: HomeTopSavableState,
    private val filterWithCategory: () -> Unit,
) : (Map<CategoryType, CategoryStateValue>) -> Unit {
    override fun invoke(option: Map<CategoryType, CategoryStateValue>) {
        // The choice is stored first, so filterWithCategory runs after the new categories are in
        // savableState.
        savableState.categoryState = option
        filterWithCategory()
    }
}
