/*
 * Enumerates six area-experience answers, each with a snake_case raw string; init decodes those
 * strings back into constants.
 */
package jp.co.telvabex.enumclass

enum class AreaExperience(val rawValue: String) {
    NoAnswer("no_answer"),
    LessThan1Year("less_than_1_year"),
    Over1Year("over_1_year"),
    Over3Year("over_3_year"),
    Over5Year("over_5_year"),
    Over10Year("over_10_year");

    companion object {
        /**
         * Matches rawValue exactly and case-sensitively, and any other string gives null. For
         * example, "over_3_year" gives Over3Year but "Over3Year" gives null. The return type is
         * inferred as AreaExperience?.
         */
        fun init(rawValue: String) = when(rawValue) {
            "no_answer" -> NoAnswer
            "less_than_1_year" -> LessThan1Year
            "over_1_year" -> Over1Year
            "over_3_year" -> Over3Year
            "over_5_year" -> Over5Year
            "over_10_year" -> Over10Year
            else -> null
        }
    }
}
