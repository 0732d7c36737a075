/*
 * Defines nine post categories and converts them to and from integer codes and lowercase string
 * keys, then maps each category to drawables, a Japanese title and a background color. Integer
 * codes come in through init, while string keys go out through toString and come back through
 * fromString. The extension functions pick per-category artwork: category backgrounds and icons,
 * map pins in normal, pickup and master styles at normal and large size, and pickup and master
 * badges. All has no artwork in any drawable mapping and gives 0 there, but it does have a title
 * and a color.
 */
package jp.co.telvabex.enumclass

import androidx.compose.ui.graphics.Color
import jp.co.telvabex.R

/**
 * rawValue runs from 0 to 8 in declaration order, so today it equals the ordinal. init keys on the
 * literal numbers, so reordering the constants does not change decoding, but adding a constant
 * needs a new init branch.
 */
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
        /**
         * Decodes an integer code and accepts null. Null and any number outside 0..8 give null
         * rather than a default; for example, init(3) is Use, while init(9) and init(null) are
         * null.
         */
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

        /**
         * Encodes a category as its lowercase key. Because this is a companion function with a
         * parameter, it does not override the enum's own toString, so Eat.toString() still gives
         * "Eat" while CategoryType.toString(Eat) gives "eat". The when has no else, so a new
         * constant will not compile until it is mapped here.
         */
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

        /**
         * Reverses toString for all nine keys, but unlike init it never returns null. Any other
         * string, such as "Eat" or "food", falls back to All, so an unknown key cannot be told
         * apart from a real "all".
         */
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

/**
 * Returns the background drawable for a category icon. All falls to else and gives 0, which
 * Android never assigns as a resource ID, so callers must check for 0 before loading it. Because
 * of the else, a new constant compiles here without a mapping and silently gets 0.
 */
fun CategoryType.resourceId(): Int {
    return when(this) {
        CategoryType.Discover -> R.drawable.ico_category_discovery_bg
        CategoryType.Eat -> R.drawable.ico_category_eat_bg
        CategoryType.Use -> R.drawable.ico_category_use_bg
        CategoryType.Shopping -> R.drawable.ico_category_shopping_bg
        CategoryType.Play -> R.drawable.ico_category_play_bg
        CategoryType.FamousPlace -> R.drawable.ico_category_famous_place_bg
        CategoryType.View -> R.drawable.ico_category_view_bg
        CategoryType.Event -> R.drawable.ico_category_event_bg
        else -> 0
    }
}

/**
 * Returns the plain category icon without its background; as with the background mapping, All
 * gives 0.
 */
fun CategoryType.iconResourceId(): Int {
    return when(this) {
        CategoryType.Discover -> R.drawable.ico_category_discovery
        CategoryType.Eat -> R.drawable.ico_category_eat
        CategoryType.Use -> R.drawable.ico_category_use
        CategoryType.Shopping -> R.drawable.ico_category_shopping
        CategoryType.Play -> R.drawable.ico_category_play
        CategoryType.FamousPlace -> R.drawable.ico_category_famous_place
        CategoryType.View -> R.drawable.ico_category_view
        CategoryType.Event -> R.drawable.ico_category_event
        else -> 0
    }
}

/**
 * Returns the map pin at normal size. Discover uses its _small drawable while the other categories
 * use the unsuffixed name, and All gives 0.
 */
fun CategoryType.normalPinResourceId(): Int {
    return when(this) {
        CategoryType.Discover -> R.drawable.ico_pin_discovery_small
        CategoryType.Eat -> R.drawable.ico_pin_eat
        CategoryType.Use -> R.drawable.ico_pin_use
        CategoryType.Shopping -> R.drawable.ico_pin_shopping
        CategoryType.Play -> R.drawable.ico_pin_play
        CategoryType.FamousPlace -> R.drawable.ico_pin_famous_place
        CategoryType.View -> R.drawable.ico_pin_view
        CategoryType.Event -> R.drawable.ico_pin_event
        else -> 0
    }
}

/**
 * Returns the pickup-style pin at normal size; focusedPickupPinResourceId returns its large
 * counterpart. All gives 0.
 */
fun CategoryType.normalPickupPinResourceId(): Int {
    return when(this) {
        CategoryType.Discover -> R.drawable.ico_pin_pickup_discovery
        CategoryType.Eat -> R.drawable.ico_pin_pickup_eat
        CategoryType.Use -> R.drawable.ico_pin_pickup_use
        CategoryType.Shopping -> R.drawable.ico_pin_pickup_shopping
        CategoryType.Play -> R.drawable.ico_pin_pickup_play
        CategoryType.FamousPlace -> R.drawable.ico_pin_pickup_famous_place
        CategoryType.View -> R.drawable.ico_pin_pickup_view
        CategoryType.Event -> R.drawable.ico_pin_pickup_event
        else -> 0
    }
}

/**
 * Returns the master-style pin at normal size; focusedMasterPinResourceId returns its large
 * counterpart. All gives 0.
 */
fun CategoryType.normalMasterPinResourceId(): Int {
    return when(this) {
        CategoryType.Discover -> R.drawable.ico_pin_master_discovery
        CategoryType.Eat -> R.drawable.ico_pin_master_eat
        CategoryType.Use -> R.drawable.ico_pin_master_use
        CategoryType.Shopping -> R.drawable.ico_pin_master_shopping
        CategoryType.Play -> R.drawable.ico_pin_master_play
        CategoryType.FamousPlace -> R.drawable.ico_pin_master_famous_place
        CategoryType.View -> R.drawable.ico_pin_master_view
        CategoryType.Event -> R.drawable.ico_pin_master_event
        else -> 0
    }
}

/**
 * Returns the large pin, the counterpart of normalPinResourceId, using _large drawables for every
 * category including Discover. All gives 0.
 */
fun CategoryType.focusedPinResourceId(): Int {
    return when(this) {
        CategoryType.Discover -> R.drawable.ico_pin_discovery_large
        CategoryType.Eat -> R.drawable.ico_pin_eat_large
        CategoryType.Use -> R.drawable.ico_pin_use_large
        CategoryType.Shopping -> R.drawable.ico_pin_shopping_large
        CategoryType.Play -> R.drawable.ico_pin_play_large
        CategoryType.FamousPlace -> R.drawable.ico_pin_famous_place_large
        CategoryType.View -> R.drawable.ico_pin_view_large
        CategoryType.Event -> R.drawable.ico_pin_event_large
        else -> 0
    }
}

/**
 * Returns the large pickup-style pin, the counterpart of normalPickupPinResourceId; All gives 0.
 */
fun CategoryType.focusedPickupPinResourceId(): Int {
    return when(this) {
        CategoryType.Discover -> R.drawable.ico_pin_pickup_discovery_large
        CategoryType.Eat -> R.drawable.ico_pin_pickup_eat_large
        CategoryType.Use -> R.drawable.ico_pin_pickup_use_large
        CategoryType.Shopping -> R.drawable.ico_pin_pickup_shopping_large
        CategoryType.Play -> R.drawable.ico_pin_pickup_play_large
        CategoryType.FamousPlace -> R.drawable.ico_pin_pickup_famous_place_large
        CategoryType.View -> R.drawable.ico_pin_pickup_view_large
        CategoryType.Event -> R.drawable.ico_pin_pickup_event_large
        else -> 0
    }
}

/**
 * Returns the large master-style pin, the counterpart of normalMasterPinResourceId; All gives 0.
 */
fun CategoryType.focusedMasterPinResourceId(): Int {
    return when(this) {
        CategoryType.Discover -> R.drawable.ico_pin_master_discovery_large
        CategoryType.Eat -> R.drawable.ico_pin_master_eat_large
        CategoryType.Use -> R.drawable.ico_pin_master_use_large
        CategoryType.Shopping -> R.drawable.ico_pin_master_shopping_large
        CategoryType.Play -> R.drawable.ico_pin_master_play_large
        CategoryType.FamousPlace -> R.drawable.ico_pin_master_famous_place_large
        CategoryType.View -> R.drawable.ico_pin_master_view_large
        CategoryType.Event -> R.drawable.ico_pin_master_event_large
        else -> 0
    }
}

/**
 * Returns the large pickup badge drawable, and All gives 0.
 */
fun CategoryType.pickupBadgeResourceId(): Int {
    return when(this) {
        CategoryType.Discover -> R.drawable.badge_pickup_discovery_large
        CategoryType.Eat -> R.drawable.badge_pickup_eat_large
        CategoryType.Use -> R.drawable.badge_pickup_use_large
        CategoryType.Shopping -> R.drawable.badge_pickup_shopping_large
        CategoryType.Play -> R.drawable.badge_pickup_play_large
        CategoryType.FamousPlace -> R.drawable.badge_pickup_famous_place_large
        CategoryType.View -> R.drawable.badge_pickup_view_large
        CategoryType.Event -> R.drawable.badge_pickup_event_large
        else -> 0
    }
}

/**
 * Returns the large master badge drawable, and All gives 0.
 */
fun CategoryType.masterBadgeResourceId(): Int {
    return when(this) {
        CategoryType.Discover -> R.drawable.badge_master_discovery_large
        CategoryType.Eat -> R.drawable.badge_master_eat_large
        CategoryType.Use -> R.drawable.badge_master_use_large
        CategoryType.Shopping -> R.drawable.badge_master_shopping_large
        CategoryType.Play -> R.drawable.badge_master_play_large
        CategoryType.FamousPlace -> R.drawable.badge_master_famous_place_large
        CategoryType.View -> R.drawable.badge_master_view_large
        CategoryType.Event -> R.drawable.badge_master_event_large
        else -> 0
    }
}

/**
 * Returns the Japanese display title. Unlike the drawable mappings, this when has no else and
 * covers All, so every category has a title and a new constant must be added here before the code
 * compiles.
 */
fun CategoryType.categoryTitle(): String {
return  when(this) {
    CategoryType.Discover  -> "発見！"
    CategoryType.Eat -> "食べる"
    CategoryType.Use -> "利用する"
    CategoryType.Shopping -> "買う"
    CategoryType.Play -> "遊ぶ"
    CategoryType.FamousPlace -> "名所"
    CategoryType.View -> "景色"
    CategoryType.Event -> "イベント"
    CategoryType.All -> "すべて"
}
}

/**
 * Builds the color with Compose's Color(red, green, blue) from 0–255 components, leaving alpha
 * opaque; for example, Eat is (244, 117, 54). Like categoryTitle, it covers All and has no else.
 */
fun CategoryType.bgColor(): Color {
    return when(this) {
        CategoryType.Discover -> Color(186,90,41)
        CategoryType.Eat -> Color(244,117,54 )
        CategoryType.Use -> Color(181,143,67 )
        CategoryType.Shopping -> Color(243,98,105 )
        CategoryType.Play -> Color(227,40,40 )
        CategoryType.FamousPlace -> Color(28,89,204 )
        CategoryType.View -> Color(63,168,45 )
        CategoryType.Event -> Color(167,90,193 )
        CategoryType.All -> Color(0,165,156 )
    }
}
