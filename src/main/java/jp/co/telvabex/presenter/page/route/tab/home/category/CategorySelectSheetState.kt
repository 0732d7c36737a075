/*
 * Keeps the category state map for the category selection sheet in Compose state, so that readers
 * recompose when it changes.
 */
package jp.co.telvabex.presenter.page.route.tab.home.category

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.state.CategoryStateValue

class CategorySelectSheetState(
    categories: Map<CategoryType, CategoryStateValue> = emptyMap()
) {
    /**
     * Readers only update when a new map is assigned here.
     */
    var categories by mutableStateOf(categories)
}
