/*
 * Holds a category id and name, both null when absent.
 */
package jp.co.telvabex.model.dataclass.generic

data class CategoryDataClass(
    val id: Int? = null,
    val name: String? = null
)
