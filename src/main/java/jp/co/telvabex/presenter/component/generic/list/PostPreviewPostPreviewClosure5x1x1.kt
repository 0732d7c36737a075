/*
 * A suspend function object that watches a LazyListState through snapshotFlow and reports the
 * focused item index to onChangeFocusedIndex whenever that index changes.
 * PostPreviewPostPreviewClosure5x1x1x1 reads the snapshot, and
 * PostPreviewPostPreviewClosure5x1x1x3 delivers each result. Because snapshotFlow does not
 * complete by itself, collect suspends until the calling scope is cancelled.
 */
package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * 表示されている項目のうち、先頭が画面からはみ出していない最初の項目のindexを[onChangeFocusedIndex]に渡す処理
 */
internal class PostPreviewPostPreviewClosure5x1x1(
    private val lazyListState: LazyListState,
    private val onChangeFocusedIndex: (Int) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An offset of 0 or more means the item's leading edge is on screen. Offsets [-40, 120,
        // 400] pick the second item. If every offset is negative, the last item is used, and an
        // empty list gives 0. distinctUntilChanged drops repeats, so the callback fires only when
        // the index actually changes.
        snapshotFlow(PostPreviewPostPreviewClosure5x1x1x1(lazyListState))
            .map { items -> (items.firstOrNull { it.offset >= 0 } ?: items.lastOrNull())?.index ?: 0 }
            .distinctUntilChanged()
            .collect(PostPreviewPostPreviewClosure5x1x1x3(onChangeFocusedIndex))
    }
}
