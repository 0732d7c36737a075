/*
 * Picks map or list display for posts from an optional string.
 */
package jp.co.telvabex.enumclass

enum class PostDisplayType(val rawValue: String) {
    Map("map"),
    List("list");

    companion object {
        /**
         * Only exactly "map" yields Map; null or any other string yields List.
         */
        fun init(rawValue: String?): PostDisplayType {
            return if (rawValue == "map") PostDisplayType.Map else PostDisplayType.List
        }
    }
}
