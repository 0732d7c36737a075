package jp.co.telvabex.enumclass

enum class CategoryType(val rawValue: Int) {
    All(0),
    Discover(1),
    Eat(2),
    Use(3),
    Shopping(4),
    Play(5),
    FamousPlace(6),
    View(7),
    Event(8);

    companion object {
        fun init(value: Int?): CategoryType? {
            return when(value) {
                0 -> All
                1 -> Discover
                2 -> Eat
                3 -> Use
                4 -> Shopping
                5 -> Play
                6 -> FamousPlace
                7 -> View
                8 -> Event
                else -> null
            }
        }

        fun toString(value: CategoryType): String = when (value) {
            All -> "all"
            Discover -> "discover"
            Eat -> "eat"
            Use -> "use"
            Shopping -> "shopping"
            Play -> "play"
            FamousPlace -> "famous_place"
            View -> "view"
            Event -> "event"
        }

        fun fromString(value: String): CategoryType {
            return when(value) {
                "all" -> All
                "discover" -> Discover
                "eat" -> Eat
                "use" -> Use
                "shopping" -> Shopping
                "play" -> Play
                "famous_place" -> FamousPlace
                "view" -> View
                "event" -> Event
                else -> All
            }
        }

    }
}
