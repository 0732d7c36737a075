/*
 * Adapts (first index, count) pairs into index ranges for a downstream collector; for example, (4,
 * 3) becomes 4..6.
 */
package jp.co.telvabex.presenter.page.route.tab.notification

import kotlinx.coroutines.flow.FlowCollector

class IndexRangeCollector(private val collector: FlowCollector<IntRange>) :
    FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        collector.emit(value.first until value.first + value.second)
    }
}
