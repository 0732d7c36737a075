/*
 * Times how long each post stays on screen. On each visible-item list, it opens a timer in the
 * shared state when an item becomes mostly visible. When the item stops being so, it closes the
 * timer, reports millisecond durations on the main thread and drops that index.
 */
package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class PostDetailVisibleTimeCollector(
    private val lazyListState: LazyListState,
    private val state: PostDetailListState,
    private val onVisibleTime: (List<Pair<Int, Long>>) -> Unit
) : FlowCollector<List<LazyListItemInfo>> {
    override suspend fun emit(list: List<LazyListItemInfo>) {
        list.map {
            val viewportHeight = lazyListState.layoutInfo.viewportSize.height
            // An item counts as visible while at least 80% of its height lies inside the viewport
            val visible =
                if (it.offset >= 0) viewportHeight - it.size * 0.8 > it.offset else it.size * (1 - 0.8) > -it.offset
            if (visible) {
                if (!state.timeMap.containsKey(it.index)) {
                    state.timeMap[it.index] = LocalDateTime.now() to null
                }
            } else if (state.timeMap.containsKey(it.index)) {
                val endTime = LocalDateTime.now()
                state.timeMap[it.index] = (state.timeMap[it.index] ?: (endTime to endTime)).let {
                    it.first to endTime
                }
                val set = state.timeMap.filterValues { value -> value.second != null }
                    .mapValues { ChronoUnit.MILLIS.between(it.value.first, it.value.second) }
                    .toList()
                withContext(
                    Dispatchers.Main,
                    PostDetailListPostDetailListEmitClosure16x1x2x2x1(onVisibleTime, set)
                )
                // Assigning a new map, rather than removing the entry in place, writes the state
                // and so notifies observers.
                state.timeMap =
                    state.timeMap.filterKeys { key -> key != it.index }.toMutableMap()
            }
        }
    }
}
