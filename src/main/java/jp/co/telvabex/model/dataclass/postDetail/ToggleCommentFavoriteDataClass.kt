/*
 * Response of toggling a comment favorite: only a nullable server message.
 */
package jp.co.telvabex.model.dataclass.postDetail

data class ToggleCommentFavoriteDataClass(
        val message: String?
)
