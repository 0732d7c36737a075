/*
 * Contract for choosing which categories get buttons, based on each category's state.
 */
package jp.co.telvabex.usecase

import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.state.CategoryStateValue

interface CategoryUsecase {

    fun pickupForButtons(
        categoryState: Map<CategoryType, CategoryStateValue>,
    ): List<CategoryType>

}
