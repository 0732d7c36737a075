/*
 * Category list response: optional message and optional data wrapping a possibly null list of
 * categories.
 */
package jp.co.telvabex.model.dataclass.account_registration

import jp.co.telvabex.model.dataclass.generic.CategoryDataClass

data class CategoriesDataClass(
    val message: String?,
    val data: Data?
) {
    data class Data(
        val categories: List<CategoryDataClass>?
    )
}
