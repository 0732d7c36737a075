/*
 * Builds the button list: Discover always comes first, followed by at most two other categories
 * with the highest post counts.
 */
package jp.co.telvabex.usecase

import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.state.CategoryStateValue

class CategoryUsecaseImpl : CategoryUsecase {

    override fun pickupForButtons(
        categoryState: Map<CategoryType, CategoryStateValue>,
    ): List<CategoryType> {
        // All and Discover are excluded here, and a null postNumber counts as 0. Ties are broken
        // by ascending rawValue; for example, counts X=9, Y=5, Z=5 give X and then whichever of Y
        // and Z has the lower rawValue.
        val list = categoryState
            .toList()
            .filter { (category, _) -> category != CategoryType.All && category != CategoryType.Discover }
            .sortedWith(
                compareBy<Pair<CategoryType, CategoryStateValue>> { (_, stateValue) ->
                    stateValue.postNumber ?: 0
                }.reversed().thenBy { (category) ->
                    category.rawValue
                }
            )
            .take(2)
        // Discover is added even when it is absent from the map, so the result holds one to three
        // entries.
        return listOf(CategoryType.Discover, *list.map { (category) -> category }.toTypedArray())
    }

}
