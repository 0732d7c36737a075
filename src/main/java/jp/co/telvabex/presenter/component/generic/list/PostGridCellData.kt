/*
 * Read-only properties a grid cell needs to show one post, including image, caption, favorite
 * count, stock flag and date.
 */
package jp.co.telvabex.presenter.component.generic.list

import java.util.Date
import jp.co.telvabex.enumclass.CategoryType

interface PostGridCellData {
    val id: Int
    val caption: String
    val imageUrl: String
    val isFavorite: Boolean
    val favoriteNum: Int
    val userNickname: String?
    val category: CategoryType?
    val stocked: Boolean
    val date: Date
}
