/*
 * Composes one item of the lazy row. It looks up the upload image at the given index, wraps it in
 * a ReorderableItem and hands the drag flag to ReorderableImageItem for the slot's visuals.
 */
package jp.co.telvabex.presenter.page.route.posts.create

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import jp.co.telvabex.model.dataclass.post.UploadImageDataClass
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState

/**
 * An image that the user can select and move.
 */
class ImageItemsContent(
    private val items: List<UploadImageDataClass>,
    private val reorderableState: ReorderableLazyListState,
    private val saveableState: SaveableState,
    private val context: Context,
    private val state: State,
    private val openModal: () -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val uidc = items[index]
        // The UploadImageDataClass value itself is the reorder key, and index gives the slot's
        // current position.
        ReorderableItem(reorderableState, key = uidc, index = index) { isDragging ->
            with(ReorderableImageItem(saveableState, uidc, reorderableState, context, index, state, openModal)) { invoke(isDragging) }
        }
    }
}
