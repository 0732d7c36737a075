/*
 * Turns a payload type string into one of five sealed variants, each a data class holding its type
 * string and, for some, a post id, history id or URL; unknown strings give null.
 */
package jp.co.telvabex.enumclass

sealed class MetapsPayloadType {
    data class Post(
        val rawValue: String = "post",
        val postId: Int? = null
    ) : MetapsPayloadType()

    data class Url(
        val rawValue: String = "url",
        val url: String? = null
    ) : MetapsPayloadType()

    data class MyPage(
        val rawValue: String = "mypage"
    ) : MetapsPayloadType()

    data class Pickup(
        val rawValue: String = "pikcup"
    ) : MetapsPayloadType()

    data class Notification(
        val rawValue: String = "notification",
        val historyId: Int? = null
    ) : MetapsPayloadType()

    companion object {
        /**
         * Matching is exact and case-sensitive, and the id or url fields stay null here, so Post()
         * must be filled afterwards, e.g. init("post") then copy(postId = 5).
         */
        fun init(value: String): MetapsPayloadType? {
            return when (value) {
                "post" -> Post()
                "url" -> Url()
                "mypage" -> MyPage()
                "pickup" -> Pickup()
                "notification" -> Notification()
                else -> null
            }
        }
    }
}
