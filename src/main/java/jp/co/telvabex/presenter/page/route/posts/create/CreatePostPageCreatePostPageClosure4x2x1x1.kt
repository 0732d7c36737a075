/*
 * Builds the lazy row of image slots. Each entry in saveableState.uploadImages becomes one item,
 * rendered by ImageItemsContent with the shared reorder state, context, page state and modal
 * opener.
 */
package jp.co.telvabex.presenter.page.route.posts.create

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import org.burnoutcrew.reorderable.ReorderableLazyListState

/**
 * Displays the images selected by the user in a LazyRow.
 */
internal class CreatePostPageCreatePostPageClosure4x2x1x1(
    private val saveableState: SaveableState,
    private val reorderableState: ReorderableLazyListState,
    private val context: Context,
    private val state: State,
    private val openModal: () -> Unit
) : (LazyListScope) -> Unit {
    override operator fun invoke(lr: LazyListScope) {
        val uploadImages = saveableState.uploadImages

        // No key is given here, and the content type lambda returns null for every index.
        lr.items(uploadImages.size, null, ImageContentTypeLambda(uploadImages)) { index ->
            with(ImageItemsContent(uploadImages, reorderableState, saveableState, context, state, openModal)) { invoke(index) }
        }
    }
}
