/*
 * Two entry modes, each tied to a raw string.
 */
package jp.co.telvabex.enumclass

enum class EntryType(val rawValue: String) {
    GUEST("guest"),
    AUTHED("authed");

    companion object {
        /**
         * Exact, case-sensitive match; any other string gives null.
         */
        fun init(rawValue: String): EntryType? {
            return when(rawValue) {
                "guest" -> GUEST
                "authed" -> AUTHED
                else -> null
            }
        }
    }
}
