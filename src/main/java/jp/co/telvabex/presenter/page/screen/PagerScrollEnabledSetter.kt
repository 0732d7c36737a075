package jp.co.telvabex.presenter.page.screen

import androidx.compose.runtime.MutableState

// Pager scrolling is turned off while the image is zoomed in.
class PagerScrollEnabledSetter(private val pagerScrollEnabled: MutableState<Boolean>) : (Boolean) -> Unit {
    /**
     * The argument is inverted, so true disables pager scrolling.
     */
    override operator fun invoke(shouldEnable: Boolean) {
        pagerScrollEnabled.value = !shouldEnable
    }
}
