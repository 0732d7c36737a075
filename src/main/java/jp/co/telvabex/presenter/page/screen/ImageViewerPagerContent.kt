/*
 * Builds each pager page by passing its URL, the scroll state, and the pager-scroll flag with a
 * setter for it to TransformableImage.
 */
package jp.co.telvabex.presenter.page.screen

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.pager.PagerScope

class ImageViewerPagerContent(
    private val pagerScrollEnabled: MutableState<Boolean>,
    private val urls: List<String>?,
    private val scrollState: ScrollState
) : @Composable (PagerScope, Int) -> Unit {
    /**
     * Remembering keeps one setter per state object; null urls yield an empty URL, and an
     * out-of-range page throws.
     */
    @Composable
    override operator fun invoke(horizontalPager: PagerScope, page: Int) = TransformableImage(
        Modifier,
        remember(pagerScrollEnabled) { PagerScrollEnabledSetter(pagerScrollEnabled) },
        pagerScrollEnabled.value,
        urls?.get(page).orEmpty(),
        scrollState
    )
}
