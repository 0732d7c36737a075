/*
 * Lays out a horizontally snapping row of post previews, optionally bracketed by previous and next
 * paging slots. Sizes come from the screen width, and a one-shot effect links the shared list
 * state to the focus callback. Closure classes supply the snapping and the row content from the
 * same list state, source array and callbacks.
 */
package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.SnapOffsets
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior
import timber.log.Timber

@Composable
fun rememberPostPreviewState(
    state: PostPreviewState? = null
): PostPreviewState {
    // With no remember keys, a different state passed on a later recomposition is ignored and the
    // first one is kept.
    return remember { state ?: PostPreviewState() }
}

@OptIn(ExperimentalSnapperApi::class)
@Composable
fun PostPreview(
    state: PostPreviewState,
    lazyListState: LazyListState,
    modifier: Modifier = Modifier,
    onChangeFocusedIndex: (Int) -> Unit = { Timber.d("preview focused index: $it") },
    onTapPreview: (Int) -> Unit = { Timber.d("onTapPreview post_id: $it") },
    onTapStock: (Int) -> Unit = { Timber.d("onTapStock post_id: $it") },
    onTapFavorite: (Int) -> Unit = { Timber.d("onTapFavorite post_id: $it") },
    previous: (@Composable () -> Unit)? = null,
    next: (@Composable () -> Unit)? = null,
    isCompactPreview: Boolean = false
) {
    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        // Width follows the whole screen rather than this box's constraints.
        val configuration = LocalConfiguration.current
        // preview width is 80% of the screen width
        val width = configuration.screenWidthDp * (4f / 5f)
        // On a 360dp screen the width is 288, giving about 102dp when compact or 121dp otherwise,
        // and this is applied only as a maximum height.
        val height =
            if (isCompactPreview) width * (12f / 34f) else width * (16f / 38f)

        val padding = PaddingValues(horizontal = 8.dp)

        val gap = 8.dp

        // The constant key starts this effect once and never restarts it on recomposition.
        LaunchedEffect(
            key1 = true,
            block = PostPreviewPostPreviewClosure5x1x1(lazyListState, onChangeFocusedIndex)
        )

        // Absent paging slots stay as null entries, so the array is always two longer than
        // state.posts.
        val source = arrayOf(
            if (previous != null) Paginate.PREVIOUS else null,
            *state.posts,
            if (next != null) Paginate.NEXT else null
        )

        // Snaps the centered item, and the end padding is the 8dp horizontal padding used by the
        // row.
        val snapperFlingBehavior = rememberSnapperFlingBehavior(
            lazyListState = lazyListState,
            snapOffsetForItem = SnapOffsets.Center,
            endContentPadding = padding.calculateEndPadding(LayoutDirection.Ltr),
            snapIndex = PostPreviewPostPreviewClosure5x2
        )

        // Items are spaced by the 8dp gap inside the same padding that the snapper's end padding
        // mirrors.
        LazyRow(
            modifier = Modifier
                .heightIn(max = height.dp)
                .fillMaxWidth(),
            state = lazyListState,
            contentPadding = padding,
            horizontalArrangement = Arrangement.spacedBy(gap),
            flingBehavior = snapperFlingBehavior,
            content = PostPreviewPostPreviewClosure5x3(
                source,
                previous,
                isCompactPreview,
                width,
                onTapPreview,
                onTapStock,
                onTapFavorite,
                next
            )
        )
    }
}
