/*
 * Draws one image slot. Filled slots get an animated drag shadow and long-press reordering, while
 * empty slots get a plain Modifier. A click records the slot index in state and opens the
 * selection modal.
 */
package jp.co.telvabex.presenter.page.route.posts.create

import android.content.Context
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import jp.co.telvabex.model.dataclass.post.UploadImageDataClass
import jp.co.telvabex.presenter.page.route.posts.ImagePicker
import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.detectReorderAfterLongPress

/**
 * A single image slot; slots holding an image can be reordered after a long press.
 */
internal class ReorderableImageItem(
    private val saveableState: SaveableState,
    private val uploadImage: UploadImageDataClass,
    private val reorderableState: ReorderableLazyListState,
    private val context: Context,
    private val index: Int,
    private val state: State,
    private val openModal: () -> Unit
) {
    @Composable
    operator fun BoxScope.invoke(isDragging: Boolean) {
        // The shadow animates between 0dp and 16dp as dragging starts or stops.
        val elevation = animateDpAsState(if (isDragging) 16.dp else 0.dp)

        // This is -1 when every slot holds a bitmap.
        val firstEmptyIndex: Int = saveableState.uploadImages.indexOfFirst { it.bitmap == null }

        val modifier = if (uploadImage.bitmap != null) {
            Modifier
                .shadow(elevation.value)
                .detectReorderAfterLongPress(reorderableState)
        } else {
            Modifier
        }

        // Slots up to and including the first empty one are allowed, so images fill in order. For
        // slots [image, empty, empty], the first empty index is 1, so indices 0 and 1 are allowed
        // and 2 is not. When no slot is empty, all slots are allowed.
        val isAllowed = index <= firstEmptyIndex || -1 == firstEmptyIndex

        val bitmap = uploadImage.bitmap

        val onClick = remember(state, index, openModal) { SelectImageAction(state, index, openModal) }

        ImagePicker(modifier, context, isAllowed, bitmap, onClick)
    }
}
