/*
 * Forwards each visible index range emitted into it to the onChangeVisibleRange callback, so a
 * Flow of ranges can be collected straight into that callback.
 */
package jp.co.telvabex.presenter.component.generic.list

import kotlinx.coroutines.flow.FlowCollector

/**
 * 表示されているindexの範囲を受け取り、[onChangeVisibleRange]に渡すクラス
 */
internal class PostGridListPostGridListClosure5x1x1x3(
    private val onChangeVisibleRange: (IntRange) -> Unit
) : FlowCollector<IntRange> {
    override suspend fun emit(value: IntRange) {
        onChangeVisibleRange(value)
    }
}
