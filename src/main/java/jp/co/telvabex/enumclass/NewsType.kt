/*
 * Maps a news type string to one of five sealed variants, each a data class with its type string
 * and optional ids of the related post, comment, history or user.
 */
package jp.co.telvabex.enumclass

sealed class NewsType {
    data class Admin(
        val rawValue: String = "admin",
        val historyId: Int? = null
    ) : NewsType()

    data class Follow(
        val rawValue: String = "follow",
        val fromUserUid: String? = null
    ) : NewsType()

    data class Post(
        val rawValue: String = "post",
        val postId: Int? = null
    ) : NewsType()

    data class Comment(
        val rawValue: String = "comment",
        val postId: Int? = null,
        val commentId: Int? = null
    ) : NewsType()

    data class Favorite(
        val rawValue: String = "favorite",
        val postId: Int? = null
    ) : NewsType()

    companion object {
        /**
         * Never returns null, because any unmatched string falls back to Admin. The ids stay null,
         * e.g. init("comment") gives Comment(postId = null, commentId = null).
         */
        fun init(value: String): NewsType {
            return when (value) {
                "admin" -> Admin()
                "follow" -> Follow()
                "post" -> Post()
                "comment" -> Comment()
                "favorite" -> Favorite()
                else -> Admin()
            }
        }
    }
}
