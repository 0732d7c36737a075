/*
 * Fills a lazy grid with one radio button for each category in DefaultCategoryState except All. A
 * button shows as selected when its raw value matches the post's first category, and tapping it
 * replaces the post's categories.
 */
package jp.co.telvabex.presenter.page.route.posts.edit

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight

import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.enumclass.bgColor
import jp.co.telvabex.enumclass.categoryTitle
import jp.co.telvabex.presenter.component.generic.button.RadioLabelButton
import jp.co.telvabex.state.DefaultCategoryState

internal class EditPostPageEditPostPageClosure4x2x3x1(
  private val saveableState: SaveableState
) : (LazyGridScope) -> Unit {
  override fun invoke(lazyVerticalGrid: LazyGridScope) {
    // All is filtered out, so this grid never offers it as a post category.
    DefaultCategoryState
      .filter { it.key != CategoryType.All }
      .forEach { entry ->
        lazyVerticalGrid.item {
          // Only the first category is compared, so a null or empty categories list leaves every
          // button unselected.
          RadioLabelButton(
            item = Pair(entry.key.rawValue, entry.key.categoryTitle()),
            labelColor = entry.key.bgColor(),
            labelFontWeight = FontWeight.Bold,
            selected = saveableState.post.categories?.firstOrNull() == entry.key.rawValue,
            onClick = remember<(Pair<Any, String>) -> Unit>(saveableState) {
              {
                // The callback is remembered with saveableState as its key. The clicked pair's
                // first value is cast to Int and becomes the only category, dropping any earlier
                // ones.
                saveableState.post = saveableState.post.copy(
                  categories = listOf(it.first as Int)
                )
              }
            }
          )
        }
      }
  }
}
