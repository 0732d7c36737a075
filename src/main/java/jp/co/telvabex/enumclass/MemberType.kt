/*
 * Member roles paired with string values; init turns a string back into a role and never returns
 * null.
 */
package jp.co.telvabex.enumclass

enum class MemberType(val value: String) {
    SPECIALIST("specialist"),
    MANAGER("manager"),
    PROREPORTER("pro_reporter"),
    NORMAL("normal"),
    SUPPORTER("supporter"),
    AMBASSADOR("ambassador"),
    /**
     * Catch-all returned by init for any unlisted string, including an empty one or different
     * casing.
     */
    OTHER("");

    companion object {
        fun init(value: String): MemberType {
            return when(value) {
                "specialist" ->  SPECIALIST
                "manager" ->  MANAGER
                "pro_reporter" ->  PROREPORTER
                "normal" ->  NORMAL
                "supporter" ->  SUPPORTER
                "ambassador" ->  AMBASSADOR
                else -> OTHER
            }
        }
    }
}
