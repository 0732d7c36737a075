package jp.co.telvabex.presenter.page.route.posts.edit

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight

import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.enumclass.bgColor
import jp.co.telvabex.enumclass.categoryTitle
import jp.co.telvabex.presenter.component.generic.button.RadioLabelButton
import jp.co.telvabex.state.defaultCategoryState

internal class EditPostPageEditPostPageClosure4x2x3x1(
  private val saveableState: SaveableState
) : (LazyGridScope) -> Unit {
  override fun invoke(lazyVerticalGrid: LazyGridScope) {
    defaultCategoryState
      .filter { it.key != CategoryType.All }
      .forEach { entry ->
        lazyVerticalGrid.item {
          RadioLabelButton(
            category = Pair(entry.key.rawValue, entry.key.categoryTitle()),
            bgColor = entry.key.bgColor(),
            fontWeight = FontWeight.Bold,
            isPicked = saveableState.post.categories?.firstOrNull() == entry.key.rawValue,
            buttonPressed = remember<(Pair<Any, String>) -> Unit>(saveableState) {
              {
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
