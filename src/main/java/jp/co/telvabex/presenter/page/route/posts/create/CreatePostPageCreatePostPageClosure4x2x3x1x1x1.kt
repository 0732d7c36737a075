/*
 * Renders one category cell of a lazy grid as a radio label button. The button shows as selected
 * when the category matches the post's first category. Clicking it stores that category as the
 * post's only one.
 */
package jp.co.telvabex.presenter.page.route.posts.create

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.enumclass.bgColor
import jp.co.telvabex.enumclass.categoryTitle
import jp.co.telvabex.presenter.component.generic.button.RadioLabelButton
import jp.co.telvabex.state.CategoryStateValue

internal class CreatePostPageCreatePostPageClosure4x2x3x1x1x1(private val entry: Map.Entry<CategoryType, CategoryStateValue>, private val saveableState: SaveableState) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        val it = Pair(entry.key.rawValue, entry.key.categoryTitle())
        // If the category list is null or empty, firstOrNull gives null and nothing is selected.
        // Only the first entry is compared with rawValue.
        val isSelected = saveableState.post.categories?.firstOrNull().let { category -> category != null && category == entry.key.rawValue }
        val categoryColor = entry.key.bgColor()
        val bold = FontWeight.Bold
        // Remembered per saveableState, so recompositions reuse the same click handler.
        val onClick = remember(saveableState) { CategorySelectAction(saveableState) }

        RadioLabelButton(it, categoryColor, bold, Modifier, isSelected, onClick)
    }
}
