/*
 * Snapshots a LazyListState as a pair of the first visible index and the number of visible items,
 * which IndexRangeCollector turns into a range.
 */
package jp.co.telvabex.presenter.page.route.tab.notification

import androidx.compose.foundation.lazy.LazyListState

/**
 * LazyList の現在表示しているindexとアイテム数の情報
 */
class NotificationTabPageNotificationTopPageClosure2x1x1(private val lazyListState: LazyListState) :
    () -> Pair<Int, Int> {
    /**
     * The count comes from layoutInfo, so it reflects the most recent layout pass.
     */
    override fun invoke(): Pair<Int, Int> =
        Pair(
            lazyListState.firstVisibleItemIndex,
            lazyListState.layoutInfo.visibleItemsInfo.size
        )
}
