/*
 * Shows a swipeable horizontal carousel of composable pages with a row of dot indicators
 * underneath. Carousel lays out a column holding a square HorizontalPager, driven by the
 * PagerState, and then passes that state's current page and page count to Pager, which draws one
 * dot per page and highlights the current one.
 */
package jp.co.telvabex.presenter.component.generic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import jp.co.telvabex.ui.theme.PrimaryColor

@Composable
fun Carousel(
    modifier: Modifier = Modifier,
    contents: List<@Composable () -> Unit>,
    state: PagerState = rememberPagerState(),
) {
    // Keep the caller's modifier only if one of its elements already sets a size
    val hasSizeModifier = modifier.any { it.toString().contains("Size") || it.toString().contains("Fill") }
    // Otherwise the whole caller modifier, including any padding or other elements, is replaced by
    // fillMaxSize.
    val cModifier = if (hasSizeModifier) modifier else Modifier.fillMaxSize()
    Column(
        modifier = cModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The page count comes from contents.size, so contents[page] has an entry for every index.
        // aspectRatio(1f) makes the pager a square as wide as the column.
        HorizontalPager(
            count = contents.size,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f, false),
            state = state,
        ) { page ->
            contents[page]()
        }

        Spacer(Modifier.height(20.dp))

        // Reading the state here lets the dots follow swipes as the current page changes.
        Pager(state.currentPage, state.pageCount)
    }
}

@Composable
private fun Pager(
    currentPosition: Int,
    count: Int
) {
    // Each dot gets 24dp of row width, so 5 pages give a 120dp row. SpaceEvenly spreads the 8dp
    // dots across it, and a count of zero yields an empty, zero-width row.
    Row(
        modifier = Modifier.width((count * 24).dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        repeat(count) { position ->

            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(
                        color = if (currentPosition == position) PrimaryColor else Color.Gray
                    )
            )
        }
    }
}
