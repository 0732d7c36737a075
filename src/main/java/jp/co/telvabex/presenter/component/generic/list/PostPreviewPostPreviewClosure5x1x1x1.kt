/*
 * Wraps a lazy list state as a no-argument function that returns the currently visible items,
 * reading layoutInfo anew on each call.
 */
package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState

internal class PostPreviewPostPreviewClosure5x1x1x1(private val lazyListState: LazyListState) :
    () -> List<LazyListItemInfo> {
    override fun invoke(): List<LazyListItemInfo> {
        return lazyListState.layoutInfo.visibleItemsInfo
    }
}
