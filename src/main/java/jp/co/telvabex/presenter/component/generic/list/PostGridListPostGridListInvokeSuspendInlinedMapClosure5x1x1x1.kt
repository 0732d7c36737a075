/*
 * Turns a Flow of (first visible index, visible count) pairs into a Flow of index ranges; each
 * collect call collects the upstream again through a fresh RangeMappingCollector.
 */
package jp.co.telvabex.presenter.component.generic.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 表示されているindexの始まりと表示数のpairの[Flow]を、表示されているindexの範囲の[Flow]に変換するクラス
 */
class PostGridListPostGridListInvokeSuspendInlinedMapClosure5x1x1x1(
    private val upstream: Flow<Pair<Int, Int>>,
) : Flow<IntRange> {
    override suspend fun collect(collector: FlowCollector<IntRange>) {
        upstream.collect(RangeMappingCollector(collector))
    }
}
