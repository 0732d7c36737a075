/*
 * Builds the row of image slots, one reorderable item per entry in saveableState.uploadImages,
 * keyed by the slot object. Filled slots get a shadow that animates to 16 dp while dragged and
 * start a reorder on long press. Empty slots get a plain Modifier, so they cannot be dragged. A
 * tap launches a coroutine that stores the slot's index in pageState.selectImageIndex before
 * calling openModal.
 */
package jp.co.telvabex.presenter.page.route.posts.edit

import android.content.Context
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import jp.co.telvabex.presenter.page.route.posts.ImagePicker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.detectReorderAfterLongPress

internal class EditPostPageEditPostPageClosure4x2x1x1(
    private val saveableState: SaveableState,
    private val reorderableState: ReorderableLazyListState,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val pageState: State,
    private val openModal: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        lazyRow.itemsIndexed(saveableState.uploadImages) { index, image ->
            ReorderableItem(reorderableState = reorderableState, key = image, index = index) { isDragging ->
                val elevation by animateDpAsState(if (isDragging) 16.dp else 0.dp)
                // Example: for slots [filled, filled, empty, empty], firstEmptyIndex is 2, so the
                // flag passed to ImagePicker is true for indices 0–2 and false for 3. When no slot
                // is empty it is −1, and every slot gets true.
                val firstEmptyIndex = saveableState.uploadImages.indexOfFirst { it.bitmap == null }
                // Only slots up to the first empty one can be picked
                ImagePicker(
                    if (image.bitmap != null) Modifier
                        .shadow(elevation)
                        .detectReorderAfterLongPress(reorderableState)
                    else Modifier,
                    context,
                    index <= firstEmptyIndex || firstEmptyIndex == -1,
                    image.bitmap,
                    { coroutineScope.launch { pageState.selectImageIndex = index;openModal() } }
                )
            }
        }
    }
}
