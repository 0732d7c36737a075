/*
 * Read-only contract for what one post-detail list cell shows: post content, author details,
 * comment and favorite counts, and bookmark and favorite flags.
 */
package jp.co.telvabex.presenter.component.generic.list

import java.util.Date

import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.enumclass.MemberType
import jp.co.telvabex.model.dataclass.generic.PostDataClass

interface PostDetailListCellData {
    val id: Int

    val caption: String

    /**
     * Nullable, so implementations may leave a post without a category.
     */
    val category : CategoryType?

    val commentNum: Int

    val date: Date

    val uid: String

    val userCustomId: String

    val userIconUrl: String

    val userNickname: String

    val memberType: MemberType

    val images: List<PostDataClass.ImageData>

    val stocked: Boolean

    val favoriteNum: Int

    val favoringUsers: PostDataClass.FavoritedData?

    /**
     * いいね済かどうか
     */
    val isFavorite: Boolean
}
