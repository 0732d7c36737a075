/*
 * Provides a singleton predicate usable wherever a (Modifier.Element) -> Boolean is expected, for
 * example Modifier.any.
 */
package jp.co.telvabex.presenter.page.route.notifications

import androidx.compose.ui.Modifier

// Detects size-related modifier elements by their string representation.
internal object NewsListCellNewsListCellHasSizeModifierClosure : (Modifier.Element) -> Boolean {
    override fun invoke(element: Modifier.Element): Boolean {
        val text = element.toString()
        // Matching is by case-sensitive substring, so any element whose text contains one of these
        // words returns true.
        return text.contains("Size") || text.contains("Fill") || text.contains("Weight")
    }
}
