/*
 * Turns post data from the data layer into a domain model, then into a display object that list,
 * grid and preview cells can use. PostModel.from copies a PostDataClass field by field, parsing
 * dates and mapping member type and category ids to enums. All PostModel fields stay nullable.
 * PostDisplay.from then fills each gap with a default, so the cell interfaces get non-null values.
 * A fixed sample post is also built at top level.
 */
package jp.co.telvabex.model.domain

import java.util.Date

import jp.co.telvabex.constant.DefaultLatLng
import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.enumclass.MemberType
import jp.co.telvabex.model.dataclass.generic.PostDataClass
import jp.co.telvabex.presenter.component.generic.list.PostDetailListCellData
import jp.co.telvabex.presenter.component.generic.list.PostGridCellData
import jp.co.telvabex.presenter.component.generic.list.PostPreviewData
import jp.co.telvabex.util.extension.convertDate

/**
 * Fields are mutable and nullable, so values missing from the data layer stay null here; defaults
 * are applied only when a PostDisplay is built.
 */
data class PostModel(
    var id: Int?,
    var createdAt: Date?,
    var updatedAt: Date?,
    var isPickup: Boolean?,
    var caption: String?,
    var latitude: Double?,
    var longitude: Double?,
    var favorite: Boolean?,
    var favoriteCount: Int?,
    var favorited: PostDataClass.FavoritedData?,
    var stock: Boolean?,
    var userNickname: String?,
    var userCustomId: String?,
    var userMemberType: MemberType?,
    var userUid: String?,
    var userImageUrl: String?,
    var images: List<PostDataClass.ImageData>?,
    var categories: List<CategoryType>?,
    var areaIds: List<Int>?,
    var commentCount: Int?,
) {
    companion object {
        /**
         * Dates are parsed with convertDate only when present. A null member type is replaced by
         * MemberType.OTHER's value before MemberType.init is called. Images and favorited data are
         * passed through as they are.
         */
        fun from(postData: PostDataClass): PostModel {
            return PostModel(
                id = postData.id,
                createdAt = postData.createdAt?.convertDate(),
                updatedAt = postData.updatedAt?.convertDate(),
                isPickup = postData.isPickup,
                caption = postData.caption,
                latitude = postData.latitude,
                longitude = postData.longitude,
                favorite = postData.favorite,
                favoriteCount = postData.favoriteCount,
                favorited = postData.favorited,
                stock = postData.stock,
                userNickname = postData.userNickname,
                userCustomId = postData.userCustomId,
                userMemberType = MemberType.init(postData.userMemberType ?: MemberType.OTHER.value),
                userUid = postData.userUid,
                userImageUrl = postData.userImageUrl,
                images = postData.images,
                // unknown category ids are dropped
                categories = postData.categories?.map { CategoryType.init(it.id) }?.filterNotNull(),
                areaIds = postData.areaIds,
                commentCount = postData.commentCount,
            )
        }
    }

    /**
     * A flat view of one post that serves three cell interfaces at once. Of the post's categories,
     * only the first is kept.
     */
    class PostDisplay(
        override val id: Int,
        override val caption: String,
        override val imageUrl: String,
        override val images: List<PostDataClass.ImageData>,
        override val date: Date,
        override val uid: String,
        override val userIconUrl: String,
        override val userNickname: String,
        override val userCustomId: String,
        override val isFavorite: Boolean,
        override val favoriteNum: Int,
        override val commentNum: Int,
        override val stocked: Boolean,
        override val category: CategoryType?,
        override val favoringUsers: PostDataClass.FavoritedData?,
        override val memberType: MemberType
    ) : PostDetailListCellData, PostGridCellData, PostPreviewData {
        companion object {
            /**
             * Null fields become 0 for the id and counts, an empty string for text, false for
             * flags, and the current time for the date. imageUrl comes from the first image only:
             * with two images it takes index 0, while images keeps both. It is empty when the list
             * is null or empty, or when that first URL is null.
             */
            fun from(post: PostModel): PostDisplay {
                // Inside with(post), a name such as userNickname on the right side of an argument
                // reads the post's own property.
                return with(post) {
                    PostDisplay(
                        id = id ?: 0,
                        caption = caption.orEmpty(),
                        imageUrl = images?.getOrNull(0)?.imageUrl.orEmpty(),
                        images = images.orEmpty(),
                        date = createdAt ?: Date(),
                        uid = userUid.orEmpty(),
                        userIconUrl = userImageUrl.orEmpty(),
                        userNickname = userNickname.orEmpty(),
                        userCustomId = userCustomId.orEmpty(),
                        isFavorite = favorite ?: false,
                        favoriteNum = favoriteCount ?: 0,
                        commentNum = commentCount ?: 0,
                        stocked = stock ?: false,
                        category = categories?.firstOrNull(),
                        favoringUsers = favorited,
                        memberType = userMemberType ?: MemberType.OTHER
                    )
                }
            }
        }
    }
}

/**
 * The sample is built once when it is first used. Its id is reused as the image's first argument
 * and as its single area id.
 */
val dummyPost: PostModel = run {
    val postId = 1;
    val createdDate = "2022/01/01 00:00:00".convertDate();
    val updatedDate = "2022/01/01 00:00:00".convertDate();
    val location = DefaultLatLng;
    val image = PostDataClass.ImageData(postId, "https://placehold.jp/300x300.png", "filename", displayOrder = 0);
    // Arguments are positional, so reordering PostModel's properties would shift these values to
    // other fields without a compile error wherever the types still match.
    PostModel(postId, createdDate, updatedDate, false, "caption", location.latitude, location.longitude, false, 0, null, false, "nickname", "custom_id", MemberType.NORMAL, "abcd1234", "https://placehold.jp/300x300.png", listOf(image), listOf(CategoryType.Discover), listOf(postId), 0);
}
