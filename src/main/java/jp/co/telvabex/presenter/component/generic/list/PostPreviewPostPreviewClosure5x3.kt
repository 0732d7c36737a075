/*
 * Turns a mixed source array into lazy list items in source order. Paginate.PREVIOUS and
 * Paginate.NEXT markers become slots for the optional previous and next composables, and each
 * PostModel becomes a post cell. The list's item count therefore follows the markers and posts in
 * source, not the posts alone.
 */
package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import jp.co.telvabex.model.domain.PostModel

/**
 * プレビューの並び：前へ・投稿・次へ
 */
internal class PostPreviewPostPreviewClosure5x3(
    private val source: Array<out Any?>,
    private val previous: (@Composable () -> Unit)?,
    private val isCompactPreview: Boolean,
    private val width: Float,
    private val onTapPreview: (Int) -> Unit,
    private val onTapStock: (Int) -> Unit,
    private val onTapFavorite: (Int) -> Unit,
    private val next: (@Composable () -> Unit)?
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // An entry that is neither a Paginate marker nor a PostModel matches no branch and adds no
        // item.
        source.forEach { item ->
            when (item) {
                // A null previous or next composable still adds an item, so the marker keeps its
                // slot and renders empty.
                Paginate.PREVIOUS -> scope.item { previous?.invoke() }
                Paginate.NEXT -> scope.item { next?.invoke() }
                is PostModel -> scope.item {
                    // Each post is converted to its display form inside the item, so the
                    // conversion reruns whenever that item recomposes.
                    val post = PostModel.PostDisplay.from(item)
                    // Every post cell is the same width, taking the Float width as dp, and fills
                    // the list's height.
                    val modifier = Modifier
                        .width(width.dp)
                        .fillMaxHeight()
                    // isCompactPreview only chooses the cell layout; both layouts get the same
                    // post, the same three tap callbacks and the same modifier.
                    if (isCompactPreview) {
                        CompactPostPreviewCell(post, onTapPreview, onTapStock, onTapFavorite, modifier)
                    } else {
                        PostPreviewCell(post, onTapPreview, onTapStock, onTapFavorite, modifier)
                    }
                }
            }
        }
    }
}
