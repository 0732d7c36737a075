/*
 * Six radius choices, each tied to a numeric value, a zoom level and a string key that init
 * parses.
 */
package jp.co.telvabex.enumclass

enum class RadiusType(val rawValue: Double) {
    UpTo1000(1000.0),
    UpTo2000(2000.0),
    UpTo3000(3000.0),
    UpTo4000(4000.0),
    UpTo6000(6000.0),
    UpTo8000(8000.0);

    /**
     * Larger radii return smaller zoom levels, from 13.7 down to 10.7.
     */
    fun zoomLevel(): Float {
        return when (this) {
            UpTo1000 -> 13.7f
            UpTo2000 -> 12.7f
            UpTo3000 -> 12.1f
            UpTo4000 -> 11.7f
            UpTo6000 -> 11.1f
            UpTo8000 -> 10.7f
        }
    }

    companion object {
        /**
         * Null or unrecognised keys fall back to UpTo1000 rather than failing.
         */
        fun init(rawValue: String?): RadiusType {
            return when (rawValue) {
                "up_to_1000" -> UpTo1000
                "up_to_2000" -> UpTo2000
                "up_to_3000" -> UpTo3000
                "up_to_4000" -> UpTo4000
                "up_to_6000" -> UpTo6000
                "up_to_8000" -> UpTo8000
                else -> UpTo1000
            }
        }
    }
}
