/*
 * Keeps per-category on/off filter flags keyed by CategoryType, where the All entry tracks whether
 * every other category is on. Each operation is an extension that returns a new map via mapValues,
 * keeping the keys and each postNumber and changing only active flags. Single values convert to
 * and from JSON with Moshi.
 */
package jp.co.telvabex.state

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.telvabex.enumclass.CategoryType

/**
 * Starting map in which every category, All included, is active and has no postNumber.
 */
val DefaultCategoryState = mapOf(
    CategoryType.All to CategoryStateValue(),
    CategoryType.Discover to CategoryStateValue(),
    CategoryType.Eat to CategoryStateValue(),
    CategoryType.Use to CategoryStateValue(),
    CategoryType.Shopping to CategoryStateValue(),
    CategoryType.Play to CategoryStateValue(),
    CategoryType.FamousPlace to CategoryStateValue(),
    CategoryType.View to CategoryStateValue(),
    CategoryType.Event to CategoryStateValue(),
)

// 選択したカテゴリを1つアクティブにしたあと、それ以外がすべてアクティブになっていれば
// Allもアクティブにする
fun Map<CategoryType, CategoryStateValue>.activate(category: CategoryType): Map<CategoryType, CategoryStateValue> {
    val newMap = filter { it.key != CategoryType.All && it.key != category }
    val isExcludeCategoriesAllActive = newMap.values.all { it.active }
    return mapValues {
        when (it.key) {
            // All can only turn on here: with All off and Discover the only other inactive entry,
            // activate(Discover) finds every remaining entry active and sets All to true.
            CategoryType.All -> CategoryStateValue(it.value.active || isExcludeCategoriesAllActive, it.value.postNumber)
            else -> if (it.key == category) CategoryStateValue(true, it.value.postNumber) else it.value
        }
    }
}

// 選択したカテゴリを1つアクティブにして、それ以外を非アクティブにして、Allがアクティブになっていれば外す
fun Map<CategoryType, CategoryStateValue>.activateExclusively(category: CategoryType): Map<CategoryType, CategoryStateValue> {
    return mapValues {
        if (it.key == category) CategoryStateValue(true, it.value.postNumber)
        else CategoryStateValue(false, it.value.postNumber)
    }
}

// Allを含めすべてのカテゴリをアクティブにする
fun Map<CategoryType, CategoryStateValue>.activateAll(): Map<CategoryType, CategoryStateValue> {
    return mapValues { CategoryStateValue(true, it.value.postNumber) }
}

// 選択したカテゴリを1つ非アクティブにしたあと、それ以外が1つでも非アクティブになっていれば
// Allのアクティブ状態を維持し、そうでなければAllを非アクティブにする
fun Map<CategoryType, CategoryStateValue>.deactivate(category: CategoryType): Map<CategoryType, CategoryStateValue> {
    val newMap = filter { it.key != CategoryType.All && it.key != category }
    val isExcludeCategorySomeInactive = newMap.values.any { it.inactive }
    return mapValues {
        when (it.key) {
            // All can only turn off here: it stays on only if it was on and some entry other than
            // All and the chosen one is already inactive, so with everything on, deactivate(Eat)
            // turns off both Eat and All.
            CategoryType.All -> CategoryStateValue(it.value.active && isExcludeCategorySomeInactive, it.value.postNumber)
            else -> if (it.key == category) CategoryStateValue(false, it.value.postNumber) else it.value
        }
    }
}

// Allを含めすべてのカテゴリを非アクティブにする
fun Map<CategoryType, CategoryStateValue>.deactivateAll(): Map<CategoryType, CategoryStateValue> {
    return mapValues { CategoryStateValue(false, it.value.postNumber) }
}

// 選択したカテゴリを反転させたあと、All以外が1つでも非アクティブならAllを非アクティブにし、
// すべてアクティブならAllをアクティブにする
fun Map<CategoryType, CategoryStateValue>.toggle(category: CategoryType): Map<CategoryType, CategoryStateValue> {
    val newToggledMap = mapValues {
        if (it.key == category) CategoryStateValue(!it.value.active, it.value.postNumber) else it.value
    }
    val newToggledExceptForAllMap = newToggledMap.filter { it.key != CategoryType.All }
    val isExcludeCategoriesAllActive = newToggledExceptForAllMap.values.all { it.active }
    val isExcludeCategoriesAnyInactive = newToggledExceptForAllMap.values.any { it.inactive }
    // All ends up equal to whether every other entry is active, so a flip of All itself is
    // overwritten: toggle(All) with all others on first sets All false, then this step sets it
    // back to true.
    return newToggledMap.mapValues {
        when (it.key) {
            CategoryType.All -> CategoryStateValue(
                (it.value.active || isExcludeCategoriesAllActive) && !isExcludeCategoriesAnyInactive,
                it.value.postNumber,
            )
            else -> it.value
        }
    }
}

/**
 * Both checks skip the All key, so on a map holding only All, or an empty one, both are true.
 */
val Map<CategoryType, CategoryStateValue>.isAllActive
    get() = filter { it.key != CategoryType.All }.all { it.value.active }

val Map<CategoryType, CategoryStateValue>.isAllInactive
    get() = filter { it.key != CategoryType.All }.all { it.value.inactive }

/**
 * active defaults to true, so a value built with no arguments, or parsed from JSON lacking the
 * field, counts as on.
 */
data class CategoryStateValue(val active: Boolean = true, val postNumber: Int? = null) {
    val inactive: Boolean get() = !active

    companion object {
        /**
         * Builds a new Moshi instance per call; a JSON null yields the default value, while
         * malformed JSON throws instead of falling back.
         */
        fun fromJson(json: String): CategoryStateValue = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build().adapter(CategoryStateValue::class.java).fromJson(json) ?: CategoryStateValue()
        fun toJson(obj: CategoryStateValue): String = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build().adapter(CategoryStateValue::class.java).toJson(obj)
    }
}
