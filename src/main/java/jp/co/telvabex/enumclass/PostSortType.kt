/*
 * Names three post sort orders and their string forms.
 */
package jp.co.telvabex.enumclass

enum class PostSortType(val rawValue: String) {
    NEW("new"),
    GOOD("good"),
    ORIGINAL("original");

    companion object {
        /**
         * The match is exact and case-sensitive, so unknown strings such as "New" return null.
         */
        fun init(rawValue: String): PostSortType? {
            return when (rawValue) {
                "new" -> NEW
                "good" -> GOOD
                "original" -> ORIGINAL
                else -> null
            }
        }
    }
}
