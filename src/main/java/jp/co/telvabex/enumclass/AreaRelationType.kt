/*
 * Enumerates four kinds of area relation with their snake_case raw strings and decodes those
 * strings back into constants.
 */
package jp.co.telvabex.enumclass

enum class AreaRelationType(val rawValue: String) {
    Residence("residence"),
    WorkLocation("work_location"),
    ParentsHouse("parents_house"),
    Other("other");

    companion object {
        /**
         * Decodes in the same exact-match way as AreaExperience.init, so an unmatched string gives
         * null.
         */
        fun init(rawValue: String): AreaRelationType? = when(rawValue) {
            "residence" -> Residence
            "work_location" -> WorkLocation
            "parents_house" -> ParentsHouse
            "other" -> Other
            else -> null
        }
    }
}
