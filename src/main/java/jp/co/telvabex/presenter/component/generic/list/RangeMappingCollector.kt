/*
 * Adapts a collector of ranges so it accepts (start, count) pairs, emitting each pair as a
 * half-open index range.
 */
package jp.co.telvabex.presenter.component.generic.list

import kotlinx.coroutines.flow.FlowCollector

/**
 * 表示されているindexの始まりと表示数のpairを、表示されているindexの範囲に変換して[collector]に流すクラス
 */
class RangeMappingCollector<T : Pair<Int, Int>>(
    private val collector: FlowCollector<IntRange>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val start = value.first
        // Example: (3, 5) gives endExclusive 8, so 3 until 8 emits indices 3 through 7; a count of
        // 0 emits an empty range.
        val endExclusive = start + value.second
        collector.emit(start until endExclusive)
    }
}
