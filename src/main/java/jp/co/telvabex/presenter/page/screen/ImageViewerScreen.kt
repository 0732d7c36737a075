/*
 * Shows a list of image URLs as a black, horizontally paged viewer with a close icon, where each
 * page can be pinched, panned and double-tapped to zoom. ImageViewerScreen builds the pager and
 * owns a pagerScrollEnabled flag and one scroll state that every page shares. TransformableImage
 * reports zoom changes back through onZoom, which flips that flag and so decides whether the image
 * takes drags. Zoom and pan are remembered per page; the pointer handlers write them and the
 * graphicsLayer reads them.
 */
package jp.co.telvabex.presenter.page.screen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch

/**
 * currentPage is only passed to rememberPagerState as the initial page.
 */
@Composable
fun ImageViewerScreen(
    urls: List<String>?,
    currentPage: Int = 0,
    scaffoldPadding: PaddingValues? = null,
    onCloseTapped: () -> Unit
) {
    // When scaffoldPadding is null, the Scaffold gets a bare Modifier and so no outer padding.
    Scaffold(
        modifier = scaffoldPadding?.let {
            Modifier.padding(it)
        } ?: Modifier
    ) { paddingValues ->
        val state = rememberPagerState(currentPage)
        // One scroll state is created here and handed to every page, so horizontal pans on any
        // unzoomed page all go into this same state.
        val scrollState = rememberScrollState()
        // Holds the negation of the last value any page passed to onZoom; for example,
        // onZoom(true) during a pinch past scale 1 sets it to false.
        val pagerScrollEnabled = remember { mutableStateOf(true) }
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .background(Color.Black)
                .fillMaxSize()
        ) {
            // The icon sits at the Box's default top-start corner. Its 58dp size minus 8dp padding
            // on each side leaves 42dp, and because clickable comes after padding, only that inner
            // 42dp square reacts to taps.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Close",
                modifier = Modifier
                    .size(58.dp)
                    .padding(8.dp)
                    .clickable {
                        onCloseTapped.invoke()
                    },
                tint = Color.White
            )
            // A centered square whose side is the full width, so the pager and its images keep a
            // 1:1 frame whatever the screen height.
            Box(
                modifier = Modifier
                    .background(Color.Black)
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .align(Alignment.Center),
            ) {
                // A null list gives zero pages, so the page lambda never runs, and urls?.get(page)
                // is reached only with a non-null list and an index below its size.
                HorizontalPager(
                    count = urls?.size ?: 0,
                    modifier = Modifier
                        .background(Color.Black)
                        .fillMaxWidth()
                        .aspectRatio(1f),
                    state = state
                ) { page ->
                    TransformableImage(
                        onZoom = { pagerScrollEnabled.value = !it },
                        pagerScrollEnabled = pagerScrollEnabled.value,
                        imageUrl = urls?.get(page).orEmpty(),
                        scrollState = scrollState,
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
fun TransformableImage(
    modifier: Modifier = Modifier,
    onZoom: (Boolean) -> Unit,
    pagerScrollEnabled: Boolean,
    imageUrl: String,
    scrollState: ScrollableState? = null
) {
    val coroutineScope = rememberCoroutineScope()
    val scale = remember { mutableStateOf(1f) }
    val rotationState = remember { mutableStateOf(1f) }
    // Pan offsets are in pixels and go straight to translationX/Y; nothing here bounds them.
    val offsetX = remember { mutableStateOf(1f) }
    val offsetY = remember { mutableStateOf(1f) }
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .clip(RectangleShape)
            .background(Color.Black)
            .combinedClickable(interactionSource = interactionSource,
                indication = null,
                onDoubleClick = {
                    if (scale.value >= 2f) {
                        // A raw scale of 2 or more, even one above the drawn cap of 3 such as 4.5
                        // after a pinch, resets zoom and pan and reports zoom off.
                        scale.value = 1f
                        offsetX.value = 1f
                        offsetY.value = 1f
                        onZoom.invoke(false)
                    } else {
                        // Below 2, for example at 1.4, the image jumps straight to the 3x cap and
                        // keeps its current offsets.
                        scale.value = 3f
                        onZoom.invoke(true)
                    }
                },
                onClick = {}
            )
            .pointerInput(Unit) {
                // forEachGesture restarts this block after each gesture, so every touch first
                // waits for a down and then reads events until all pointers lift.
                forEachGesture {
                    awaitPointerEventScope {
                        awaitFirstDown()
                        do {
                            val event = awaitPointerEvent()
                            // Zoom factors multiply into the raw scale, so pinching by 1.5 twice
                            // from 1 gives 2.25. Nothing clamps the value here, so a pinch that
                            // pushed it to 6 must shrink it below 3 before the drawn size changes.
                            scale.value *= event.calculateZoom()
                            rotationState.value += event.calculateRotation()
                            val pan = event.calculatePan()
                            // The image pans only while zoomed. At scale 1 or below, the offsets
                            // reset and the horizontal pan goes to the shared scroll state
                            // instead, with its sign flipped. onZoom runs on every event, so the
                            // shared flag is rewritten on each move.
                            if (scale.value > 1f) {
                                offsetX.value += pan.x
                                offsetY.value += pan.y
                                onZoom.invoke(true)
                            } else {
                                offsetX.value = 1f
                                offsetY.value = 1f
                                // scrollBy suspends, so it is launched in the composition's
                                // coroutine scope; a null scrollState skips the call.
                                coroutineScope.launch { scrollState?.scrollBy(-pan.x) }
                                onZoom.invoke(false)
                            }
                        } while (event.changes.any { it.pressed })
                    }
                }
            }
    ) {
        // Fit keeps the whole image inside the square and letterboxes non-square pictures on the
        // black background.
        AsyncImage(
            model = (imageUrl),
            contentDescription = "viewer image",
            modifier = Modifier
                // While paging is disabled, the image takes the drags itself
                .then(if (!pagerScrollEnabled) {
                    // Each drag change is marked consumed, so pointer handlers that respect
                    // consumption ignore these drags.
                    Modifier.pointerInput(Unit) {
                        detectDragGestures { change, _ ->
                            change.consume()
                        }
                    }
                } else {
                    Modifier
                })
                .fillMaxWidth()
                .aspectRatio(1f)
                .align(Alignment.Center)
                .graphicsLayer {
                    // The drawn scale is the raw scale clamped to 1..3, so a raw 0.6 draws at 1
                    // and a raw 4.2 draws at 3. Reading state inside graphicsLayer lets changes to
                    // zoom and pan update the layer directly.
                    scaleX = maxOf(1f, minOf(3f, scale.value))
                    scaleY = maxOf(1f, minOf(3f, scale.value))
                    translationX = offsetX.value
                    translationY = offsetY.value
                },
            contentScale = ContentScale.Fit

        )
    }
}
