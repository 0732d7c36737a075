/*
 * Holds a category id and name; either may be null.
 */
package jp.co.telvabex.model.api

data class CategoryDataClass(
    val id: Int?,
    val name: String?
)
