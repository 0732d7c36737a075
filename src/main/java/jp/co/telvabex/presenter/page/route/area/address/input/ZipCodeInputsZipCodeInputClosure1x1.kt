/*
 * A suspend function object that resets a lazy list to its first item when launched in a
 * coroutine.
 */
package jp.co.telvabex.presenter.page.route.area.address.input

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/**
 * リストを先頭の項目までスクロールさせます
 *
 * @property lazyListState スクロール対象のリストの状態
 */
class ZipCodeInputsZipCodeInputClosure1x1(
    private val lazyListState: LazyListState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Jumps instantly without animation; the scope argument is unused.
        lazyListState.scrollToItem(0)
    }
}
